package constants.huawei;

/**
 * Package of Huawei's phone manager, which holds its power and app-launch screens.
 */
public final class HuaweiPackageNames {
    public static String huaweiPackageName = "com.huawei.systemmanager";

    private HuaweiPackageNames() {
    }
}
