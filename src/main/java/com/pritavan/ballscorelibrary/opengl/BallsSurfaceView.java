/*
 * A GL surface view that creates an OpenGL ES 2.0 context and owns a BallsGLRenderer for the given
 * level collection and number, rendering continuously. Lifecycle calls reach the renderer before
 * the GLSurfaceView base handling. Touch releases are forwarded to the renderer as view
 * coordinates. Restart, next-level, pause-game and resume-game requests are passed on only once
 * isRendererSet is true.
 */
package com.pritavan.ballscorelibrary.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.pritavan.ballscorelibrary.utils.GameStateUpdateHandler;

public class BallsSurfaceView extends GLSurfaceView {

    private static final String TAG = "BallsSurfaceView";

    private final BallsGLRenderer mBallsRenderer;
    private final int mRenderMode;
    private final GameStateUpdateHandler mGameStateUpdateHandler;
    /**
     * Becomes true at the end of the constructor, after setRenderer, and guards the level and
     * game-control methods.
     */
    private boolean isRendererSet = false;

    public BallsSurfaceView(Context context, final GameStateUpdateHandler gameStateUpdateHandler, int levelCollection, int levelNumber) {
        super(context);

        mGameStateUpdateHandler = gameStateUpdateHandler;

        // Create an OpenGl ES 2.0 context
        setEGLContextClientVersion(2);

        mBallsRenderer = new BallsGLRenderer(context, mGameStateUpdateHandler, levelCollection, levelNumber);
        setRenderer(mBallsRenderer);

        // Render the view continuously
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        mRenderMode = RENDERMODE_CONTINUOUSLY;

        isRendererSet = true;
    }

    public BallsGLRenderer getRenderer() {
        return mBallsRenderer;
    }

    public boolean isRendererSet() {
        return isRendererSet;
    }

    @Override
    public void onPause() {
        // The renderer pauses a loaded game before the base class pauses the GL thread.
        mBallsRenderer.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // The renderer recomputes its matrices, resumes the game or restarts the load before the
        // base class resumes rendering.
        mBallsRenderer.onResume();
        super.onResume();
    }

    public void restartLevel() {
        if(isRendererSet) {
            mBallsRenderer.restartLevel();
        }
    }
    public void nextLevel() {
        if(isRendererSet) {
            mBallsRenderer.nextLevel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean resultFlag;

        switch(event.getAction()) {
            // Consuming ACTION_DOWN is needed, otherwise the ACTION_UP touch is not received.
            case MotionEvent.ACTION_DOWN: {
                resultFlag = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Only the release point is forwarded; the renderer tests it against the HUD
                // buttons and converts it to map coordinates.
                mBallsRenderer.onTouch(event.getX(), event.getY());
            }
            // Fall through to the default handling
            default: {
                // ACTION_UP and every other action except ACTION_DOWN return whatever the base
                // GLSurfaceView handling returns.
                resultFlag = super.onTouchEvent(event);
                break;
            }
        }

        // Return whether the event was handled
        return resultFlag;
    }

    public void pauseGame() {
        if(isRendererSet()) {
            // This reuses the renderer's onPause, which pauses only a loaded game and leaves the
            // GL thread running.
            mBallsRenderer.onPause();
        }
    }

    public void resumeGame() {
        if(isRendererSet()) {
            // Resumes only the game, without the matrix recalculation that onResume performs.
            mBallsRenderer.resume();
        }
    }
}
