package cz.briterex.playergsy1.view.floatutil;

/**
 * 小窗口：PlayerActivity closes it as it ends. Nothing in the app opens one (SampleVideo's
 * small-window button is shown only by showDuibiDialog, which nothing calls), so there is never
 * one to close.
 */
public class FloatWindow {

    private FloatWindow() {
    }

    /**
     * 关闭小窗口（没有时什么都不做）
     */
    public static void destroy() {
    }
}
