package com.almelia.medical.health.owgapp.plugin;

/**
 * 用于存放一些常量
 * */
public class OwgMessage {
    //hander处理
    public static final int MESSAGE_TIMEOUT = 1; //连接超时
    public static final int MESSAGE_RELOAD = 2; //重新加载
    public static final int MESSAGE_ERROR = 3; //加载异常
    public static final int MESSAGE_LOADED = 4; //页面加载完成
    /**
     * Message codes run from 1 to 5. OP_BACK below reuses 1, so a handler that receives both kinds
     * cannot tell it from MESSAGE_TIMEOUT.
     */
    public static final int MESSAGE_LOADING = 5; //页面加载中

    //屏幕操作
    public static final int OP_BACK = 1; //返回上一页
}
