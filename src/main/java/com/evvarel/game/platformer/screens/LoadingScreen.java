/*
 * Displays a background image and a progress bar while the asset manager loads a chapter, then
 * hands off to the game world screen. init() must be called with the old and new chapter before
 * show(). show() loads its own atlas synchronously, then unloads the old chapter's assets and
 * queues the new ones. render() advances loading each frame and, once loading completes, builds
 * animations and parallax layers a single time, guarded by doneLoading.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public class LoadingScreen implements MyScreen {
    private SpriteBatch batch;
    private Stage stage;
    private boolean doneLoading = false;
    private float scaleX;
    private float scaleY;
    private Image screenBg;
    private TextureRegion progressBG;
    private TextureRegion progressFG;
    private TextureAtlas atlas;
    private int newChapter;
    private int oldChapter;
    public PlatformerGame game;

    public LoadingScreen(PlatformerGame _game) {
        game = _game;
        create();
    }

    private void create() {
        batch = new SpriteBatch();
    }

    public void show() {
        game.getAssets().assetManager.load("textures/loading_atlas.atlas", TextureAtlas.class);
        // Blocking here makes the loading atlas ready for the background before any chapter assets
        // are queued.
        game.getAssets().assetManager.finishLoading();
        stage = new Stage();
        stage.setViewport(new ScreenViewport());
        atlas = game.getAssets().assetManager.get("textures/loading_atlas.atlas", TextureAtlas.class);
        screenBg = new Image(atlas.findRegion("Loadingscreen2"));
        progressBG = atlas.findRegion("progress_long");
        progressFG = atlas.findRegion("progress_long_fg");
        screenBg.setSize(Gdx.graphics.getHeight() * 1.8917f, Gdx.graphics.getHeight());
        // The bar is laid out for 1920 by 1080 and scaled to the real window; for example, a 1280
        // by 720 window gives scale factors of about 0.667.
        scaleX = Gdx.graphics.getWidth() / 1920f;
        scaleY = Gdx.graphics.getHeight() / 1080f;
        stage.addActor(screenBg);
        game.getAssets().unloadChapterAssets(oldChapter);
        game.getAssets().loadChapterAssets(newChapter);
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
        // The camera is centred on the wide background, so the image is cropped evenly on both
        // sides.
        stage.getCamera().position.set(screenBg.getWidth() * 0.5f, screenBg.getHeight() * 0.5f, 0f);
    }

    public void render(float delta) {

        // doneLoading keeps the handoff from repeating on later frames while the transition runs.
        if (game.getAssets().assetManager.update() && !doneLoading) {
            game.getAssets().addChapterAnimations(newChapter);
            game.gameWorldScreen.createLayers(game.getAssets().backgroundParallax);
            doneLoading = true;
            game.screenTransition(this, game.gameWorldScreen, 0.5f, 0.5f);
        }

        stage.act();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();

        if (game.getAssets().assetManager.isLoaded("textures/loading_atlas.atlas")) {
            batch.begin();
            batch.draw(progressBG, 210f * scaleX, 25f * scaleY, 1500f * scaleX, 37f * scaleY);
            // The fill draws a source rectangle of int(progress × 1471) by 18 texels, taken from
            // the atlas texture at (2,2). For example, progress 0.5 draws it about 735 design
            // units wide.
            batch.draw(atlas.getTextures().first(), 223f * scaleX, 36f * scaleY, game.getAssets().assetManager.getProgress() * 1471f * scaleX, 18f * scaleY, 2, 2, (int) (game.getAssets().assetManager.getProgress() * 1471), 18, false, false);
            batch.end();
        }
    }

    public void init(int chapter, int newChapter) {
        // Clearing the flag lets each new load hand off again.
        doneLoading = false;
        oldChapter = chapter;
        this.newChapter = newChapter;
    }

    @Override
    public void load() {

    }

    @Override
    public void hide() {
        // The atlas and the stage are released here, and show() recreates both on the next load.
        game.getAssets().assetManager.unload("textures/loading_atlas.atlas");
        stage.dispose();
    }

    public void pause() {

    }

    public void resume() {

    }

    public void dispose() {
        batch.dispose();
    }

    public Stage getStage() {
        return stage;
    }

    @Override
    public void unload() {

    }
}
