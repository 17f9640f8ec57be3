#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the AARs that Maven copied to target/aars, puts their
classes into target/classes, compiles the app's and the AARs' resources with Debian's aapt into
R classes and target/resources.ap_, and writes the config Robolectric reads to find them."""
import glob, os, re, shutil, subprocess, sys, zipfile

target = os.path.abspath(sys.argv[1])
base = os.path.dirname(target)
framework = '/usr/share/android-framework-res/framework-res.apk'
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
app_res = os.path.join(base, 'src/main/res')
assets = os.path.join(base, 'src/main/assets')
classes = os.path.join(target, 'classes')
work = os.path.join(target, 'aar')
gen = os.path.join(target, 'generated-sources/r')

shutil.rmtree(work, ignore_errors=True)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
os.makedirs(gen)


def patch_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([-0-9.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def styleable(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr\b[^>]*?\bname="([^"]+)"', line)
            if a:
                name = a.group(1)
                if name == 'android:lStar':
                    continue
                if name in seen and line.strip().endswith('/>'):
                    continue
                seen.add(name)
                if name.startswith('android:'):
                    line = re.sub(r'\s+format="[^"]*"', '', line)
            out.append(line)
        return '\n'.join(out)
    text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', styleable, text, flags=re.S)
    return text


packages = []
res_dirs = []
for aar in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(work, name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    # a class that a stand-in under stubs/ replaces is left to javac
                    if not n.startswith('META-INF/') and not os.path.exists(os.path.join(base, 'stubs', os.path.splitext(n.split('$')[0])[0] + '.java')):
                        z.extract(n, classes)
    res = os.path.join(out, 'res')
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    m = re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml')).read())
    packages.append(m.group(1))
    for d in list(os.listdir(res)):
        v = re.search(r'-v(\d+)$', d)
        if v and int(v.group(1)) >= 30 or '-watch' in d:
            shutil.rmtree(os.path.join(res, d))
    files = glob.glob(os.path.join(res, '*', '*.xml'))
    macros = {}
    for f in files:
        for k, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[k] = v
    for f in files:
        text = open(f, encoding='utf-8').read()
        orig = text
        for k, v in macros.items():
            text = text.replace('@macro/' + k, v)
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        folder = os.path.basename(os.path.dirname(f))
        if folder.startswith('values'):
            text = patch_values(text)
        else:
            text = re.sub(r'"@id/', '"@+id/', text)
        if text != orig:
            open(f, 'w', encoding='utf-8').write(text)
    res_dirs.append(res)

cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
       '-I', framework, '-J', gen, '-F', os.path.join(target, 'resources.ap_')]
if os.path.isdir(app_res):
    cmd += ['-S', app_res]
for r in res_dirs:
    cmd += ['-S', r]
if os.path.isdir(assets):
    cmd += ['-A', assets]
if packages:
    cmd += ['--extra-packages', ':'.join(sorted(set(packages)))]
subprocess.run(cmd, check=True)

# core reads ColorStateListItem_android_lStar, which API 29's framework lacks
for f in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
    text = open(f, encoding='utf-8').read()
    if 'ColorStateListItem_lStar' in text and 'ColorStateListItem_android_lStar' not in text:
        text = re.sub(r'(\n(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*([^;]+);)',
                      r'\1\n\2public static \3int ColorStateListItem_android_lStar=\4;', text)
        open(f, 'w', encoding='utf-8').write(text)

cfg = os.path.join(classes, 'com/android/tools')
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, 'test_config.properties'), 'w') as h:
    h.write('android_resource_apk=%s\n' % os.path.join(target, 'resources.ap_'))
    h.write('android_merged_manifest=%s\n' % manifest)
    h.write('android_custom_package=com.drabedex.alarmclock.pro\n')
