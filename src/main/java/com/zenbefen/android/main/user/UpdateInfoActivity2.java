package com.zenbefen.android.main.user;

/**
 * 我的页面打开的个人资料：与 UpdateInfoActivity 相同
 */
public class UpdateInfoActivity2 extends UpdateInfoActivity {
}
