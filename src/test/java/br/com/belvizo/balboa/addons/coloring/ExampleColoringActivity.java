package br.com.belvizo.balboa.addons.coloring;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A caller's colouring screen: its view, built in code in place of a layout, palette and eraser.
 */
public class ExampleColoringActivity extends ZUColoringActivity {
    private ColoringView coloringView;

    @Override
    protected int getLayoutResourceId() {
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        coloringView = new ColoringView(this, null);
        setContentView(coloringView);
    }

    @Override
    public ColoringView getColoringView() {
        return coloringView;
    }

    @Override
    public ArrayList<String> getBrushColors() {
        return new ArrayList<>(Arrays.asList("#FF0000", "#0000FF"));
    }

    @Override
    public String eraserColor() {
        return "#FFFFFF";
    }
}
