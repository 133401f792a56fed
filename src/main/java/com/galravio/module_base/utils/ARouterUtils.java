/*
 * Holds the fixed module numbers 1 to 12 as public final instance fields, read through one shared
 * instance.
 */
package com.galravio.module_base.utils;

/**
 * 模块编号 : GalraVioLib.initAppModule 按编号开启模块权限
 */
public class ARouterUtils {

    /**
     * Created eagerly at class load. The numbers are instance fields, not static ones, so callers
     * reach them through this object.
     */
    private static final ARouterUtils instance = new ARouterUtils();

    public static ARouterUtils getInstance() {
        return instance;
    }

    public final int Module_Comment = 1;
    public final int Module_Douyin = 2;
    public final int Module_Event = 3;
    public final int Module_Fact = 4;
    public final int Module_Live = 5;
    public final int Module_Login = 6;
    public final int Module_News = 7;
    public final int Module_Shop = 8;
    public final int Module_Video = 9;
    public final int Module_Pae_Number = 10;
    public final int Module_Net_Ask_Politics = 11;
    public final int Module_Broadcast = 12;
}
