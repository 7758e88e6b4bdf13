/*
 * Coordinates one board, one pointer and two score labels for the game screen. The constructor
 * registers itself as the board's game listener and routes pointer taps through changeDirection(),
 * the path swipes also use. The first level prompt comes from resume(), not from the constructor.
 * The chosen level is kept for replays. The choosing flag is set while a level or game-over dialog
 * is up, and cleared when a game starts or a dialog is cancelled.
 */
package com.velvera.buzzcat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Runs the snake game for its fragment: asks the host for a level, starts the board, turns swipes
 * and pointer taps into headings, keeps the score and the stored high score, and offers the
 * game-over choices (share the score, play the same level again, pick another level). Cancelling
 * a dialog closes the game.
 */
public class SnakeGameController implements SnakeGameBoardView.GameListener {

    /** The screen that shows the game's dialogs and closes it. */
    public interface SnakeHost {
        void showListDialog(String event, String message, String[] items, AdapterView.OnItemClickListener itemListener,
                            DialogInterface.OnCancelListener cancelListener);

        void showMessageDialog(String message, String button, DialogInterface.OnClickListener positiveListener,
                               DialogInterface.OnCancelListener cancelListener);

        void onGameClosed();
    }

    /** The fragment that holds the board. */
    public interface SnakeGameListener {
        boolean isFragmentAdded();

        void onGameEnded();

        void onDirectionChosen(Direction direction);
    }

    static final String PREFS = "buzzcat";
    static final String KEY_HIGH_SCORE = "high_score";

    private final Activity activity;
    private final SnakeHost host;
    private final SnakeGameListener gameListener;
    private final SnakeGameBoardView board;
    private final SnakePointerView pointer;
    private final TextView highScoreView;
    private final TextView currentScoreView;
    private final SharedPreferences preferences;

    /**
     * -1 until the first level is picked; afterwards it keeps the last level, which the replay
     * choice reuses.
     */
    private int level = -1;
    private int score;
    /**
     * Keeps resume() from opening a second level dialog while one is already showing.
     */
    private boolean choosing;

    private final DialogInterface.OnCancelListener closeGame = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Cleared before closing, so if no level was ever picked a later resume can prompt
            // again.
            choosing = false;
            host.onGameClosed();
        }
    };

    public SnakeGameController(Activity activity, SnakeHost host, SnakeGameListener gameListener,
                               SnakeGameBoardView board, SnakePointerView pointer,
                               TextView highScoreView, TextView currentScoreView) {
        this.activity = activity;
        this.host = host;
        this.gameListener = gameListener;
        this.board = board;
        this.pointer = pointer;
        this.highScoreView = highScoreView;
        this.currentScoreView = currentScoreView;
        // The high score lives in this private file and reads as 0 until a first score is stored.
        this.preferences = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        board.setListener(this);
        pointer.setListener(new SnakePointerView.OnDirectionListener() {
            @Override
            public void onDirectionChanged(Direction direction) {
                changeDirection(direction);
            }
        });
        // Taps do nothing until a level starts; startGame enables the pointer and onGameOver
        // disables it again.
        pointer.disable();
        showScores();
    }

    public void changeDirection(Direction direction) {
        // Headings are dropped while no game runs, so the fragment is told nothing either.
        if (!board.isRunning()) return;
        board.enqueueDirection(direction);
        gameListener.onDirectionChosen(direction);
    }

    public void pause() {
        board.pause();
    }

    public void resume() {
        // After a game over the level is already set, so a stopped board gets no new prompt here;
        // the game-over dialog offers the next step.
        if (board.isRunning()) {
            board.resume();
        } else if (level < 0 && !choosing) {
            chooseLevel();
        }
    }

    private void chooseLevel() {
        choosing = true;
        host.showListDialog("choose_level", activity.getString(R.string.buzzcat_choose_level),
                activity.getResources().getStringArray(R.array.cat_difficulty_names),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                        startGame(position);
                    }
                }, closeGame);
    }

    private void startGame(int level) {
        choosing = false;
        this.level = level;
        pointer.enable();
        board.startGame(level);
    }

    @Override
    public void onScoreChanged(int score) {
        this.score = score;
        // Written only when strictly higher: with 12 stored, a score of 12 leaves it and 13
        // replaces it; the labels refresh either way.
        if (score > preferences.getInt(KEY_HIGH_SCORE, 0)) {
            preferences.edit().putInt(KEY_HIGH_SCORE, score).apply();
        }
        showScores();
    }

    @Override
    public void onGameOver() {
        pointer.disable();
        // The fragment hears of the end before the check, so it is told even when it is no longer
        // added.
        gameListener.onGameEnded();
        // Without an added fragment no dialog is shown, and choosing keeps its value.
        if (!gameListener.isFragmentAdded()) return;
        choosing = true;
        host.showListDialog("game_over", activity.getString(R.string.buzzcat_game_over, score),
                activity.getResources().getStringArray(R.array.cat_game_over_choices),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                        // Positions follow the order of cat_game_over_choices: 0 shares, 1 replays
                        // the stored level, any other asks for a level.
                        if (position == 0) {
                            shareScore();
                        } else if (position == 1) {
                            startGame(level);
                        } else {
                            chooseLevel();
                        }
                    }
                }, closeGame);
    }

    private void shareScore() {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.buzzcat_share_score, score));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.buzzcat)));
    }

    private void showScores() {
        currentScoreView.setText(String.valueOf(score));
        // The high score is read again each time, so it shows a write made just before.
        highScoreView.setText(activity.getString(R.string.buzzcat_high_score, preferences.getInt(KEY_HIGH_SCORE, 0)));
    }
}
