/*
 * Hosts the snake game screen. It inflates the layout, colors the top bar from the host's
 * BackgroundProvider, and hands the board, pointer and score views to a SnakeGameController. All
 * touches on the root view go through a GestureDetector to a SwipeGestureDetector, whose four
 * swipe callbacks become changeDirection calls on the controller. The controller calls back
 * through SnakeGameListener to reset the swipe detector when a game ends, or to set its direction.
 * The host activity's lifecycle pause and resume are forwarded to the controller.
 */
package com.velvera.buzzcat;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class EasterEggSnakeFragment extends Fragment implements SnakeGameController.SnakeGameListener {

    /**
     * Implemented by the host context; it supplies the drawable resource used for the top bar
     * background.
     */
    public interface BackgroundProvider {
        int getBackgroundResource();
    }

    private SnakeGameBoardView gameBoardView;
    private SnakePointerView pointerView;
    private RelativeLayout topBar;
    private TextView highScoreView;
    private TextView currentScoreView;
    private SnakeGameController snakeController;
    private SwipeGestureDetector swipeListener;
    private GestureDetector gestureDetector;
    private View.OnTouchListener touchListener;

    private BackgroundProvider backgroundProvider;
    private SnakeGameController.SnakeHost snakeHost;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the host context implements SnakeHost and
        // BackgroundProvider.
        snakeHost = (SnakeGameController.SnakeHost) context;
        backgroundProvider = (BackgroundProvider) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View snakeView =
                inflater.inflate(R.layout.fragment_easter_egg_snake, container, false);

        gameBoardView = (SnakeGameBoardView) snakeView.findViewById(R.id.fragment_snake_gameboard);
        pointerView = (SnakePointerView) snakeView.findViewById(R.id.fragment_snake_pointer);
        topBar = (RelativeLayout) snakeView.findViewById(R.id.fragment_snake_top_bar);
        highScoreView = (TextView) snakeView.findViewById(R.id.fragment_snake_high_score);
        currentScoreView = (TextView) snakeView.findViewById(R.id.fragment_snake_current_score);

        // The top bar is optional in the layout, so a layout without it just skips the background.
        if (topBar != null) {
            topBar.setBackgroundResource(backgroundProvider.getBackgroundResource());
        }

        // The controller is created only here, so onPause and onResume rely on onCreateView having
        // run first.
        snakeController =
                new SnakeGameController(getActivity(), snakeHost, this, gameBoardView,
                        pointerView, highScoreView, currentScoreView);
        // Each swipe direction maps one-to-one onto the matching Direction value.
        swipeListener = new SwipeGestureDetector(new SwipeGestureDetector.SwipeListener() {
            @Override
            public void onSwipeUp() {
                snakeController.changeDirection(Direction.Up);
            }

            @Override
            public void onSwipeDown() {
                snakeController.changeDirection(Direction.Down);
            }

            @Override
            public void onSwipeLeft() {
                snakeController.changeDirection(Direction.Left);
            }

            @Override
            public void onSwipeRight() {
                snakeController.changeDirection(Direction.Right);
            }
        });
        // The SwipeGestureDetector is the GestureDetector's listener, so it turns raw touch
        // streams into the swipe callbacks above.
        gestureDetector = new GestureDetector(getActivity(), swipeListener);

        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                // Consuming every event, including the initial down, keeps the rest of the gesture
                // flowing to this listener so flings can be detected.
                return true;
            }
        };

        snakeView.setOnTouchListener(touchListener);
        return snakeView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the game loop while the fragment is not in the foreground.
        snakeController.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        snakeController.resume();
    }

    @Override
    public boolean isFragmentAdded() {
        // Lets the controller check whether this fragment is still attached before it acts on it.
        return isAdded();
    }

    @Override
    public void onGameEnded() {
        // Called when a game ends, so the swipe detector starts fresh for the next game.
        swipeListener.reset();
    }

    @Override
    public void onDirectionChosen(Direction direction) {
        // Keeps the swipe detector's current direction in step with the direction the controller
        // chose.
        swipeListener.setDirection(direction);
    }
}
