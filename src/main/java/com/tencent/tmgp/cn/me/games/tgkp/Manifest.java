/*
 * Permission name constants for this package's C2D and push message permissions.
 */
package com.tencent.tmgp.cn.me.games.tgkp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.tencent.tmgp.cn.me.games.tgkp.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE="com.tencent.tmgp.cn.me.games.tgkp.permission.JPUSH_MESSAGE";
    }
}
