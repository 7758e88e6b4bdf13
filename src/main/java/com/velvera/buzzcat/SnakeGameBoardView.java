/*
 * Runs the snake game on a square board. startGame resets state and starts a tick loop, reposted
 * on a Handler every delay milliseconds. Each tick moves the head one block, using either the
 * queued swipe directions or the head segment's own direction. Leaving the bounds or touching the
 * body ends the game, and landing on the mouse raises the score and the allowed length. The snake
 * is a BoundedQueue with the head first, and trimming from the tail keeps it at initialTailSize
 * plus score segments. Body segments are painted in onDraw, while headView and mouseView are moved
 * with layout margins. Block size and bounds are fixed by the first onSizeChanged.
 */
package com.velvera.buzzcat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;

public class SnakeGameBoardView extends RelativeLayout {

  private static Random random = new Random();

  /**
   * Starts from the cat_block_size dimension and is shrunk in onSizeChanged until it divides the
   * board width evenly.
   */
  private int blockSize;
  private Handler handler;

  /**
   * Milliseconds between ticks for each level, indexed directly by the level passed to startGame.
   */
  private int[] speeds;

  private BoundedQueue<SnakeSegment> snake;
  /**
   * Swipe directions collected between ticks; each one becomes one step on the next tick, up to
   * five.
   */
  private Queue<Direction> pendingDirections;
  private Point mousePosition;
  private ImageView headView;
  private ImageView mouseView;

  private GameListener listener;

  private ColorPalette colors;
  private int score = 0;
  /**
   * Current tick interval in milliseconds; on the bonus level it shrinks as the score grows.
   */
  private int delay = 0;
  private boolean bonusSpeed = false;
  private boolean sized = false;
  private boolean paused = false;
  private final int initialTailSize = 7;
  /**
   * Starts true, so the board is idle until startGame runs.
   */
  private boolean gameOver = true;
  /**
   * Largest x and y at which a full block still fits, set in onSizeChanged as size minus
   * blockSize.
   */
  private int boundWidth;
  private int boundHeight;

  public SnakeGameBoardView(Context context) {
    super(context);
    initBoard();
  }

  public SnakeGameBoardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initBoard();
  }

  public SnakeGameBoardView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initBoard();
  }

  public void setListener(GameListener listener) {
    this.listener = listener;
  }

  private void initBoard() {
    inflate(getContext(), R.layout.view_snake_game_board, this);
    setWillNotDraw(false);

    headView = (ImageView) findViewById(R.id.fragment_snake_gameboard_snake);
    mouseView = (ImageView) findViewById(R.id.fragment_snake_gameboard_mouse);

    blockSize = getContext().getResources().getDimensionPixelSize(R.dimen.cat_block_size);
    speeds = getResources().getIntArray(R.array.cat_difficulty_speeds);

    handler = new Handler();
    snake = new BoundedQueue<SnakeSegment>(initialTailSize);
    // The capacity of 5 matches the size check in enqueueDirection, which drops extra swipes
    // instead of letting add throw on a full queue.
    pendingDirections = new ArrayBlockingQueue<Direction>(5);
    colors = new ColorPalette(getContext());
  }

  public boolean isRunning() {
    return !gameOver;
  }

  public void startGame(int level) {
    // Throws if level is outside the speeds array from resources.
    delay = speeds[level];
    bonusSpeed = isBonusLevel(level);
    gameOver = false;
    paused = false;
    score = 0;
    listener.onScoreChanged(score);
    snake.clear();
    // Restores the length limit that growSnake raised during the previous game.
    snake.setMaxSize(initialTailSize);
    pendingDirections.clear();
    placeSnake();
    placeMouse();
    // Runs the first tick at once; each tick then reposts itself.
    tickRunnable.run();
  }

  private void endGame() {
    // The guard makes sure onGameOver is reported once per game even if several steps in one tick
    // collide.
    if (gameOver) return;
    gameOver = true;
    handler.removeCallbacks(tickRunnable);

    Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.snake_shake);
    headView.startAnimation(shakeAnimation);

    listener.onGameOver();
  }

  /**
   * Computes the next head cell by moving one block; for example, with blockSize 20, a head at
   * (40,60) moving Left goes to (20,60). A collision ends the game; otherwise the new head is
   * pushed, which may drop the tail.
   */
  private void stepSnake(Direction direction) {
    SnakeSegment head = snake.peek();
    int x = head.getPosition().x;
    int y = head.getPosition().y;

    switch (direction) {
      case Down:
        y += blockSize;
        break;
      case Up:
        y -= blockSize;
        break;
      case Left:
        x -= blockSize;
        break;
      case Right:
        x += blockSize;
        break;
    }

    Point snakeHead = new Point(x, y);

    // Checks the new head against every current segment, including the tail end.
    if (isOutOfBounds(snakeHead.x, snakeHead.y) || isSnakeAt(snakeHead.x, snakeHead.y)) {
      endGame();
    } else {
      // The new segment's growth value comes from the palette, based on the previous head's
      // growth, and drawSnake uses it to pick that segment's paint.
      snake.add(new SnakeSegment(snakeHead, colors.nextColor(head.getGrowth()), direction));
      moveHeadView(snakeHead.x, snakeHead.y);
    }
  }

  private void moveHeadView(int x, int y) {
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) headView.getLayoutParams();
    // Positions are stored as top and left margins, so board coordinates equal pixel offsets
    // inside this layout.
    layoutParams.setMargins(x, y, 0, 0);
    headView.setLayoutParams(layoutParams);
  }

  private void moveMouseView(int x, int y) {
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) mouseView.getLayoutParams();
    layoutParams.setMargins(x, y, 0, 0);
    mouseView.setLayoutParams(layoutParams);
  }

  private void drawSnake(Canvas canvas) {
    for (SnakeSegment segment : snake) {
      canvas.drawRect(
          segment.getPosition().x,
          segment.getPosition().y,
          segment.getPosition().x + blockSize,
          segment.getPosition().y + blockSize,
          colors.getPaint(segment.getGrowth()));
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (snake == null) {
      return;
    }
    drawSnake(canvas);
  }

  Runnable tickRunnable = new Runnable() {
    @Override
    public void run() {
      // A paused or finished game stops rescheduling here, which ends the loop.
      if (gameOver || paused) {
        return;
      }
      tick();

      handler.postDelayed(this, delay);
    }
  };

  private void tick() {
    // Skips moving while both bounds are still zero or less, as before the first onSizeChanged.
    if (boundWidth <= 0 && boundHeight <= 0) return;

    if (pendingDirections.size() > 0) {
      // Takes one step per queued direction within a single tick, checking for the mouse after
      // each, and stops once a step ends the game.
      for (Direction direction : pendingDirections) {
        if (gameOver) break;
        stepSnake(direction);
        eatMouseIfHit();
      }
      pendingDirections.clear();
    } else {
      // With no swipe queued, the snake keeps going in the direction stored on the head segment.
      stepSnake(snake.peek().getDirection());
    }
    eatMouseIfHit();
    // Requests onDraw so the body rectangles are repainted at their new positions.
    invalidate();
  }

  public void pause() {
    paused = true;
    // Removing the posted callback stops any pending tick; paused also makes a tick already
    // running return.
    handler.removeCallbacks(tickRunnable);
  }

  public void resume() {
    if (gameOver) return;
    paused = false;
    // Restarts the loop only after the board has been sized, since bounds are unknown before then.
    if (sized) {
      tickRunnable.run();
    }
  }

  public void enqueueDirection(Direction direction) {
    if (pendingDirections.size() < 5) {
      pendingDirections.add(direction);
    }
  }

  private boolean isSnakeAt(int x, int y) {
    for (SnakeSegment segment : snake) {
      if (segment.getPosition().x == x && segment.getPosition().y == y) {
        return true;
      }
    }
    return false;
  }

  private boolean isOutOfBounds(int x, int y) {
    // Bounds are inclusive, so a head at exactly boundWidth is still inside; for example, with
    // width 1000 and block 40 the last valid x is 960.
    return x < 0 || x > boundWidth || y < 0 || y > boundHeight;
  }

  private boolean isMouseAt(int x, int y) {
    return (mousePosition != null) && mousePosition.x == x && mousePosition.y == y;
  }

  private void eatMouseIfHit() {
    SnakeSegment head = snake.peek();
    if (isMouseAt(head.getPosition().x, head.getPosition().y)) {
      score++;
      listener.onScoreChanged(score);
      growSnake();
      placeMouse();

      if (bonusSpeed) {
        // On the bonus level, every fifth point cuts 10 ms from the tick interval; for example, a
        // delay of 100 becomes 90 at score 5 and 80 at score 10.
        if (score % 5 == 0) {
          delay -= 10;
        }
      }
    }
  }

  /**
   * Raising the limit by one per point means the next add keeps the tail instead of dropping it,
   * so the snake grows one block per mouse.
   */
  private void growSnake() {
    snake.setMaxSize(getTailSize());
  }

  private int getTailSize() {
    return score + initialTailSize;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Passes the width spec as the height as well, which forces the board to be square and sized
    // by its width.
    int size = widthMeasureSpec;
    super.onMeasure(size, size);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Runs once, so later size changes keep the first block size and bounds.
    if (sized) return;

    // Make sure the width will fit nicely with the block size
    while (w % blockSize != 0) {
      // For example, w = 1000 with blockSize 48 counts down to 40, the first value that divides
      // 1000.
      blockSize--;
    }
    sized = true;

    RelativeLayout.LayoutParams snakeLayoutParams =
        (RelativeLayout.LayoutParams) headView.getLayoutParams();
    snakeLayoutParams.height = blockSize;
    snakeLayoutParams.width = blockSize;
    headView.setLayoutParams(snakeLayoutParams);

    RelativeLayout.LayoutParams mouseLayoutParams =
        (RelativeLayout.LayoutParams) mouseView.getLayoutParams();
    mouseLayoutParams.height = blockSize;
    mouseLayoutParams.width = blockSize;
    mouseView.setLayoutParams(mouseLayoutParams);

    // Make sure the snake can always render a full square.
    boundWidth = w - blockSize;
    boundHeight = h - blockSize;
  }

  /**
   * The snake restarts with one segment at the top-left corner heading Right; the queue fills up
   * as it moves.
   */
  private void placeSnake() {
    Point snakeHead = new Point(0, 0);
    snake.add(new SnakeSegment(snakeHead, 0, Direction.Right));
    moveHeadView(snakeHead.x, snakeHead.y);
    headView.setVisibility(View.VISIBLE);
  }

  private void placeMouse() {
    // Keeps drawing random cells until one is not under the snake.
    do {
      mousePosition = randomBlockPoint();
    } while (isSnakeAt(mousePosition.x, mousePosition.y));
    moveMouseView(mousePosition.x, mousePosition.y);
    mouseView.setVisibility(View.VISIBLE);
  }

  private Point randomBlockPoint() {
    // nextInt(bound + 1) allows any value from 0 to the bound inclusive, so the last full block
    // can be chosen.
    int x = random.nextInt(boundWidth + 1);
    int y = random.nextInt(boundHeight + 1);
    return new Point(snapToBlock(x, blockSize), snapToBlock(y, blockSize));
  }

  private int snapToBlock(int value, int blockSize) {
    // Integer division drops the remainder before multiplying; for example, 975 with block 40
    // gives 24 * 40 = 960.
    return Math.round(value / blockSize) * blockSize;
  }

  private boolean isBonusLevel(int level) {
    // Only level 3 gets the speed-up on every fifth point.
    return level == 3;
  }

  private class SnakeSegment {
    private Point position;
    /**
     * Passed to the palette both to pick this segment's paint and to derive the next segment's
     * value.
     */
    private int growth = -1;
    private Direction direction;

    public SnakeSegment(Point position, int growth, Direction direction) {
      this.setPosition(position);
      this.setGrowth(growth);
      this.setDirection(direction);
    }

    public Point getPosition() {
      return position;
    }

    public void setPosition(Point position) {
      this.position = position;
    }

    public int getGrowth() {
      return growth;
    }

    public void setGrowth(int growth) {
      this.growth = growth;
    }

    public Direction getDirection() {
      return direction;
    }

    public void setDirection(Direction direction) {
      this.direction = direction;
    }
  }

  /**
   * Newest elements go at the front, so peek returns the head, and add trims from the back until
   * size is at most maxSize. For example, with a limit of 7, an eighth add drops the oldest
   * segment.
   */
  public class BoundedQueue<E> extends LinkedList<E> {
    private int maxSize;

    public BoundedQueue(int maxSize) {
      this.maxSize = maxSize;
    }

    public void setMaxSize(int maxSize) {
      // Does not trim by itself; a lower limit takes effect on the next add.
      this.maxSize = maxSize;
    }

    @Override
    public boolean add(E object) {
      super.addFirst(object);
      while (size() > maxSize) {
        super.removeLast();
      }
      return true;
    }
  }

  /**
   * Notified by the board when the score changes (including the reset to 0 at start) and once when
   * a game ends.
   */
  public interface GameListener {
    void onScoreChanged(int score);
    void onGameOver();
  }
}
