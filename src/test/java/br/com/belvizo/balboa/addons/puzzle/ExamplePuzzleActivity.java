package br.com.belvizo.balboa.addons.puzzle;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import br.com.belvizo.balboa.R;

/**
 * A caller's puzzle screen: its container, built in code in place of a layout, and its image.
 */
public class ExamplePuzzleActivity extends ZUPuzzleActivity {
    boolean finished;
    private FrameLayout container;

    @Override
    protected int getLayoutResourceId() {
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        container = new FrameLayout(this);
        setContentView(container);
    }

    @Override
    public ViewGroup getContainerView() {
        return container;
    }

    @Override
    public int getPuzzleImage() {
        return R.drawable.st_th_zis02_normal;
    }

    @Override
    public void onPuzzleFinished() {
        finished = true;
    }
}
