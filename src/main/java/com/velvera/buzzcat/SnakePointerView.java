/*
 * Direction pad of four image buttons that turns clicks into direction changes for a listener.
 * initViews inflates the layout, dims the four buttons to 0.54 alpha and routes their clicks to
 * onClick, which maps the clicked button to a Direction and hands it to move. move reports a
 * direction only when a listener is set and the direction is neither the current one nor its
 * opposite, then stores it as current. disable and enable switch all four buttons together, and
 * enable also resets the current direction to Right.
 */
package com.velvera.buzzcat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class SnakePointerView extends RelativeLayout implements View.OnClickListener {
    private ImageButton upButton;
    private ImageButton downButton;
    private ImageButton leftButton;
    private ImageButton rightButton;

    /**
     * Filled by initViews in up, down, left, right order so the loops in initButtons and
     * setButtonEnabledness can treat all four buttons alike; those loops need initViews to have
     * run first.
     */
    private View[] buttons;

    private OnDirectionListener listener;

    public void setListener(OnDirectionListener listener) {
        this.listener = listener;
    }

    public SnakePointerView(Context context) {
        super(context);
        initViews();
    }

    public SnakePointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SnakePointerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating into this view makes the buttons its children, so the findViewById calls below
        // search inside this RelativeLayout.
        inflate(getContext(), R.layout.view_snake_pointer_view, this);
        upButton = findViewById(R.id.view_snake_pointer_view_up);
        downButton = findViewById(R.id.view_snake_pointer_view_down);
        leftButton = findViewById(R.id.view_snake_pointer_view_left);
        rightButton = findViewById(R.id.view_snake_pointer_view_right);

        buttons = new View[]{upButton, downButton, leftButton, rightButton};

        initButtons();

        // Starting as Right means a first press of Left is rejected as a reversal, while Up or
        // Down is accepted.
        direction = Direction.Right;
    }

    private void initButtons() {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setAlpha(0.54f);
            buttons[i].setOnClickListener(this);
        }
    }

    public void disable() {
        setButtonEnabledness(false);
    }

    public void enable() {
        // Resetting here clears whatever heading was current before disable, so enabled play
        // restarts from Right just as after construction.
        direction = Direction.Right;

        setButtonEnabledness(true);
    }

    private void setButtonEnabledness(boolean enabled) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setEnabled(enabled);
        }
    }

    /**
     * Last direction accepted by move; assigned in initViews, which every constructor calls.
     */
    private Direction direction;

    // A new direction must differ from the current one and must not reverse it.
    private boolean isMoveAllowed(Direction newDirection) {
        // Example: with direction Up, Down fails the check at the next step and returns false,
        // while Left passes every check and returns true.
        if (newDirection == direction)
            return false;

        if (newDirection == Direction.Down && direction == Direction.Up)
            return false;

        if (newDirection == Direction.Up && direction == Direction.Down)
            return false;

        if (newDirection == Direction.Left && direction == Direction.Right)
            return false;

        if (newDirection == Direction.Right && direction == Direction.Left)
            return false;

        return true;
    }

    private void move(Direction newDirection) {
        // Without a listener the press is dropped entirely, so direction is not updated either.
        if (listener == null || !isMoveAllowed(newDirection))
            return;

        listener.onDirectionChanged(newDirection);

        // Stored only after the listener returns, so if onDirectionChanged throws, the old
        // direction stays current.
        direction = newDirection;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference, so a click from any other view does nothing.
        if (v == upButton)
            move(Direction.Up);
        else if (v == leftButton)
            move(Direction.Left);
        else if (v == rightButton)
            move(Direction.Right);
        else if (v == downButton)
            move(Direction.Down);
    }

    /**
     * Receives only directions that passed isMoveAllowed.
     */
    public interface OnDirectionListener {
        void onDirectionChanged(Direction direction);
    }
}
