package cz.briterex.playergsy1.seekbar;

/**
 * 进度条上的一段：colour and the span from start to end, in progress units (0 to 100).
 */
public class SectionBean {

    private int color;
    private int start;
    private int end;
    private boolean selected;

    public SectionBean(int color, int start, int end, boolean selected) {
        this.color = color;
        this.start = start;
        this.end = end;
        this.selected = selected;
    }

    public int getColor() {
        return color;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
