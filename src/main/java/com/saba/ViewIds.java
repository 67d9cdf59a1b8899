/*
 * View ids from R, re-exposed as int constants under camel-case names.
 */
package com.saba;

/**
 * View ids of the exir pages' layouts.
 */
public class ViewIds {
    public static final int formLayout = R.id.form_layout;
    public static final int loginRoot = R.id.login_root;
    public static final int loginBox = R.id.login_box;
    public static final int loginHeader = R.id.login_header;
    public static final int loginFooter = R.id.login_footer;
    public static final int usernameInput = R.id.username_input;
    public static final int passwordInput = R.id.password_input;
    public static final int loginButton = R.id.login_button;
    /**
     * The name differs from the resource's: treeviewContainer maps to tree_scroll.
     */
    public static final int treeviewContainer = R.id.tree_scroll;
}
