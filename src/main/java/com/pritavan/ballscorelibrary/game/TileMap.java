/*
 * Keeps the level's grid of tiles in a hash map keyed by cell coordinates. It fills the map once
 * from the level info at construction, then swaps single cells as play changes them. Lookups by
 * point floor the coordinates, so any point inside a 1×1 cell finds that cell's tile. Drawing runs
 * in three passes that share one model and model-projection matrix pair: backgrounds, then
 * textured action tiles on top, then a light curtain over everything while the light is off. The
 * finish, door and empty-tile methods find their targets by scanning the grid for a tile class.
 */
package com.pritavan.ballscorelibrary.game;

import android.opengl.Matrix;

import com.pritavan.ballscorelibrary.game.tileobjects.BasicTile;
import com.pritavan.ballscorelibrary.game.tileobjects.EmptyTile;
import com.pritavan.ballscorelibrary.game.tileobjects.FinishTile;
import com.pritavan.ballscorelibrary.game.tileobjects.FrontSlashNotFixedTile;
import com.pritavan.ballscorelibrary.game.tileobjects.LockedDoorTile;
import com.pritavan.ballscorelibrary.game.utils.Point;
import com.pritavan.ballscorelibrary.game.utils.TileTypeConstants;
import com.pritavan.ballscorelibrary.opengl.LightCurtainShaderProgram;
import com.pritavan.ballscorelibrary.opengl.LightCurtainVertices;
import com.pritavan.ballscorelibrary.opengl.TextureShaderProgram;
import com.pritavan.ballscorelibrary.opengl.TileActionVertices;
import com.pritavan.ballscorelibrary.opengl.TileBackgroundShaderProgram;
import com.pritavan.ballscorelibrary.opengl.TileBackgroundVertices;
import com.pritavan.ballscorelibrary.utils.TwoCoordinateKey;

import java.util.ArrayList;
import java.util.HashMap;

public class TileMap {
    private final static String TAG = "TileMap";

    // Variables and data objects.
    private final HashMap<TwoCoordinateKey, BasicTile>   mTileMap;
    private final Game                          mGame;
    private final int                           mNumberTilesHorizontal;
    private final int                           mNumberTilesVertical;
    private final TileBackgroundVertices        mTileBackgroundVertices;
    private final TileActionVertices            mTileActionVertices;
    private final LightCurtainVertices          mLightCurtainVertices;
    /**
     * Set by each draw call and read by positionObjectInScene; it stays null until draw has run
     * once, so the private draw helpers must only run from draw.
     */
    private float[]                             mProjectionMatrix;
    /**
     * Scratch matrices reused for every object drawn, so each tile's uniforms must be set before
     * the next positionObjectInScene call overwrites them.
     */
    private final float[]                       mModelMatrix = new float[16];
    private final float[]                       mModelProjectionMatrix = new float[16];
    /**
     * Starts false, so the lock and unlock methods treat the finish as unlocked until lockFinish
     * runs.
     */
    private boolean                             isFinishLocked;


    public TileMap(Game game) {
        mTileMap = new HashMap<>();
        mGame = game;
        mNumberTilesHorizontal  = game.getLevelInfo().mNumberTilesHorizontal;
        mNumberTilesVertical    = game.getLevelInfo().mNumberTilesVertical;
        mTileBackgroundVertices = new TileBackgroundVertices();
        mTileActionVertices     = new TileActionVertices();
        mLightCurtainVertices   = new LightCurtainVertices();
        // Must run after the grid size fields are set, because its loops are bounded by them.
        initializeTiles();
    }

    private void initializeTiles() {

        LevelInfo levelInfo = mGame.getLevelInfo();

        for(int x = 0; x < mNumberTilesHorizontal; x++) {
            for(int y = 0; y < mNumberTilesVertical; y++) {
                // Each tile gets its grid cell as its location, so tile (x, y) spans x..x+1 and
                // y..y+1.
                BasicTile tile = BasicTile.create(mGame, levelInfo.getTileType(x, y), x, y);
                mTileMap.put(new TwoCoordinateKey(x, y), tile);
            }
        }
    }

    /**
     * Puts the tile at its own cell only when that cell already has an entry and the current tile
     * is replaceable; in every other case the call does nothing.
     */
    public void addActionTile(BasicTile tile) {
        TwoCoordinateKey key = new TwoCoordinateKey(tile.getXCoordinate(), tile.getYCoordinate());
        if(mTileMap.containsKey(key)) {
            BasicTile currentTile = mTileMap.get(key);
            if(currentTile.isReplaceable()) {
                mTileMap.put(key, tile);
            }
        }
    }

    // Replaces the tile with an empty tile.
    public void removeActionTile(BasicTile tile) {
        // Unlike addActionTile, this overwrites the cell whether or not the current tile is
        // replaceable.
        mTileMap.put(new TwoCoordinateKey(tile.getXCoordinate(), tile.getYCoordinate()), BasicTile.create(mGame, TileTypeConstants.EMPTY, tile.getXCoordinate(),tile.getYCoordinate()));
    }

    // Replaces the tile with a filled wall tile.
    public void removeTileCompletely(BasicTile tile) {
        mTileMap.put(new TwoCoordinateKey(tile.getXCoordinate(), tile.getYCoordinate()), BasicTile.create(mGame, TileTypeConstants.WALL_FILLED, tile.getXCoordinate(),tile.getYCoordinate()));
    }

    /**
     * Scans the grid column by column (x outer, y inner), so results come back in that order;
     * subclasses of the given class match too, and a null entry never matches because isInstance
     * is false for null.
     */
    public ArrayList<BasicTile> getTilesInstanceOf(Class<? extends BasicTile> theClass) {
        ArrayList<BasicTile> subMap = new ArrayList<>();
        BasicTile                   tile;

        for(int x=0; x < mNumberTilesHorizontal; x++) {
            for( int y=0; y < mNumberTilesVertical; y++) {
                tile = mTileMap.get(new TwoCoordinateKey(x, y));
                if(theClass.isInstance(tile)) {
                    subMap.add(tile);
                }
            }
        }
        return subMap;
    }

    public BasicTile getTileOnPoint(Point point) {
        // Flooring maps a point to the cell that contains it: (2.7, 0.3) gives cell (2, 0), while
        // (−0.2, 1.0) gives (−1, 1), which initializeTiles never creates, so HashMap.get returns
        // null.
        return mTileMap.get(new TwoCoordinateKey((int)Math.floor(point.x), (int)Math.floor(point.y)));
    }

    /**
     * The projection matrix must be stored before the passes, because each pass builds its
     * model-projection matrix from it. The pass order sets the layering: backgrounds first, then
     * sprites over them, then the curtain over both.
     */
    public void draw(float[] projectionMatrix, TileBackgroundShaderProgram backgroundProgram, TextureShaderProgram textureProgram, LightCurtainShaderProgram lightCurtainProgram) {
        mProjectionMatrix = projectionMatrix;
        drawBackground(backgroundProgram);
        drawActionTiles(textureProgram);
        if(!mGame.isLightOn()) {
            drawLightCurtain(lightCurtainProgram);
        }
    }

    private void drawBackground(TileBackgroundShaderProgram backgroundProgram) {
        BasicTile tile;

        // The program and vertex data are bound once per pass; only the uniforms change from tile
        // to tile.
        backgroundProgram.useProgram();
        mTileBackgroundVertices.bindData(backgroundProgram);

        for(int x=0; x < mNumberTilesHorizontal; x++) {
            for( int y=0; y < mNumberTilesVertical; y++) {
                tile = mTileMap.get(new TwoCoordinateKey(x, y));

                if(tile.hasBackground()) {
                    // Translating by the cell coordinates places the unit-sized tile mesh on its
                    // cell.
                    positionObjectInScene(x, y, 0f);

                    backgroundProgram.setUniforms(   mModelProjectionMatrix,
                            tile.getBackgroundTextureCoordinates(),
                            tile.getBackgroundColor(),
                            tile.getBorderColor());
                    mTileBackgroundVertices.draw();
                }
            }
        }
    }

    private void drawActionTiles(TextureShaderProgram textureProgram) {
        BasicTile tile;

        textureProgram.useProgram();
        mTileActionVertices.bindData(textureProgram);

        for(int x=0; x < mNumberTilesHorizontal; x++) {
            for( int y=0; y < mNumberTilesVertical; y++) {

                tile = mTileMap.get(new TwoCoordinateKey(x, y));

                if(tile.hasTexture()) {
                    positionObjectInScene(x, y, 0f);
                    textureProgram.setUniforms( mModelProjectionMatrix, tile.getTextureCoordinates());
                    mTileActionVertices.draw();
                }
            }
        }
    }

    private void drawLightCurtain(LightCurtainShaderProgram lightCurtainProgram) {

        lightCurtainProgram.useProgram();
        mLightCurtainVertices.bindData(lightCurtainProgram);

        // The curtain is a single mesh drawn once at the origin, with the ball count and ball
        // locations passed as uniforms.
        positionObjectInScene(0f, 0f, 0f);
        lightCurtainProgram.setUniforms(mModelProjectionMatrix, mGame.getNumberOfBalls(), mGame.getBallLocations());
        mLightCurtainVertices.draw();
    }

    /**
     * Builds model = identity translated by (x, y, z), then model-projection = projection × model;
     * for cell (3, 5) the mesh is shifted 3 units in x and 5 in y before projection.
     */
    private void positionObjectInScene(float x, float y, float z) {
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, x, y, z);
        Matrix.multiplyMM(mModelProjectionMatrix, 0, mProjectionMatrix, 0, mModelMatrix, 0);
    }

    // Game Logic Methods.

    /**
     * Touches a tile and changes it if it's replaceable.
     */
    public boolean onTouchIMS(float xIMS, float yIMS) {
        // Returns true whenever the touch lands on a cell that has a tile, even a fixed tile that
        // is left unchanged; only cells with no entry return false.
        boolean touch = false;
        // Flooring turns a touch at (3.4, 5.9) into cell (3, 5).
        int xCoordinate = (int)Math.floor(xIMS);
        int yCoordinate = (int)Math.floor(yIMS);

        TwoCoordinateKey key = new TwoCoordinateKey(xCoordinate, yCoordinate);
        BasicTile touchedTile = mTileMap.get(key);
        if(touchedTile != null) {
            // Example: touching a replaceable back slash makes it a front slash, and touching that
            // cell again turns it back into a back slash.
            if(touchedTile.isReplaceable()){
                // Toggle between the back slash and front slash tiles.
                if (touchedTile instanceof FrontSlashNotFixedTile) {
                    mTileMap.put(key, BasicTile.create(mGame, TileTypeConstants.BACKSLASH_NOT_FIXED, xCoordinate, yCoordinate));
                } else {
                    // Any replaceable tile other than a front slash ends up as a front slash.
                    mTileMap.put(key, BasicTile.create(mGame, TileTypeConstants.FRONTSLASH_NOT_FIXED, xCoordinate, yCoordinate));
                }
            }
            touch = true;
        }

        return touch;
    }

    public void unlockFinish(boolean pushThrough) {
        ArrayList<BasicTile> finishTiles;
        // pushThrough makes the tiles unlock even when the flag already says unlocked; without it,
        // a repeat call does nothing.
        if(isFinishLocked || pushThrough) {
            finishTiles = getTilesInstanceOf(FinishTile.class);
            for(BasicTile finishTile : finishTiles) {
                ((FinishTile)finishTile).unlock();
            }
            isFinishLocked = false;
        }
    }

    public void lockFinish(boolean pushThrough) {
        ArrayList<BasicTile> finishTiles;
        // Mirrors unlockFinish: pushThrough forces the lock even when the flag already says
        // locked.
        if(!isFinishLocked || pushThrough) {
            finishTiles = getTilesInstanceOf(FinishTile.class);
            for(BasicTile finishTile : finishTiles) {
                ((FinishTile)finishTile).lock();
            }
            isFinishLocked = true;
        }
    }

    public void switchLockDoors(int color){
        // Calls switchLock on each locked-door tile whose colour matches and leaves doors of other
        // colours alone; the map entries themselves are not replaced.
        ArrayList<BasicTile> lockedDoorTiles = getTilesInstanceOf(LockedDoorTile.class);
        for(BasicTile lockedDoorTile : lockedDoorTiles){
            if(((LockedDoorTile)lockedDoorTile).isColor(color)){
                ((LockedDoorTile)lockedDoorTile).switchLock(mGame);
            }
        }
    }

    /**
     * Calls pacmanify on every tile that is an EmptyTile or a subclass of it, and returns how many
     * there were, which is 0 when the level has none.
     */
    public int pacmanify(){
        ArrayList<BasicTile> emptyTiles = getTilesInstanceOf(EmptyTile.class);
        for(BasicTile emptyTile : emptyTiles){
            ((EmptyTile)emptyTile).pacmanify();
        }
        return emptyTiles.size();
    }

}
