package com.drabedex.utils.system.android.fragment.dialog;

import app.update.ComponentHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dialogs.DialogConfig;

/**
 * Dialog bookkeeping of one screen: its dialogs and listeners by tag, the screen that hosts it,
 * and the managers of child screens registered with it.
 */
public final class DialogManagerImpl {
    public HashMap dialogs;
    public HashMap listeners;
    public ComponentHost host;
    public DialogManagerImpl parent;
    public DialogConfig config;
    public final List<DialogManagerImpl> children = new ArrayList<>();

    public void addChild(DialogManagerImpl child) {
        children.add(child);
    }
}
