/*
 * Acts as the loading screen. show loads the loading atlas synchronously, builds a stage with the
 * background image, and queues the game's assets. Each render then advances the asset manager and
 * draws the background plus a progress bar laid out in 1920x1080 reference units scaled to the
 * window. When loading finishes, render registers the animations and calls game.load exactly once.
 * render and resize rely on show having created the stage, atlas and scale factors.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public class SplashScreen
        implements MyScreen {
  private TextureAtlas atlas;
  private SpriteBatch batch;
  private boolean doneLoading = false;
  public PlatformerGame game;
  private float scaleX;
  private float scaleY;
  private Image screenBg;
  private Stage stage;
  private TextureRegion progressBG;
  private TextureRegion progressFG;

  public SplashScreen(PlatformerGame game) {
    this.game = game;
    create();
  }

  private void create() {
    batch = new SpriteBatch();
  }

  public void show() {
    game.getAssets().assetManager.load("textures/loading_atlas.atlas", TextureAtlas.class);
    // finishLoading blocks until the atlas is ready, so the background and bar regions exist
    // before the rest of the assets are queued.
    game.getAssets().assetManager.finishLoading();

    stage = new Stage();
    stage.setViewport(new ScreenViewport());

    atlas = game.getAssets().assetManager.get("textures/loading_atlas.atlas", TextureAtlas.class);

    screenBg = new Image(this.atlas.findRegion("Loadingscreen2"));

    progressBG = atlas.findRegion("progress_long");
    progressFG = atlas.findRegion("progress_long_fg");

    // The background keeps its aspect ratio: at a window height of 1080 it is about 2043 wide.
    screenBg.setSize(Gdx.graphics.getHeight() * 1.8917F, Gdx.graphics.getHeight());
    // Converts reference coordinates to the window: a 1280-wide window gives scaleX = 1280 / 1920
    // ≈ 0.667.
    scaleX = Gdx.graphics.getWidth() / 1920.0F;
    scaleY = Gdx.graphics.getHeight() / 1080.0F;
    stage.addActor(screenBg);
    // Only queues the assets; the actual loading happens bit by bit in render through
    // assetManager.update.
    this.game.getAssets().loadAssets(game.editorMode);
    if (game.editorMode) {
      game.setPlatform(Globals.PLATFORM_GOOGLE_PLAY);
    }
  }

  public void resize(int width, int height) {
    // The centring done by update is overridden at once so the camera sits on the background's
    // centre, which keeps a background wider than the window centred.
    stage.getViewport().update(width, height, true);
    stage.getCamera().position.set(this.screenBg.getWidth() * 0.5F, this.screenBg.getHeight() * 0.5F, 0.0F);
  }

  public void render(float delta) {
    // update comes first in the condition, so it still runs every frame after loading is done;
    // doneLoading makes the animation setup and game.load happen only once.
    if ((this.game.getAssets().assetManager.update()) && (!this.doneLoading)) {
      this.game.getAssets().addPersistentAnimations();
      this.game.getAssets().addForestAnimations();
      this.game.load();
      doneLoading = true;
    }
    stage.act();
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    stage.draw();
    if (this.game.getAssets().assetManager.isLoaded("textures/loading_atlas.atlas")) {
      batch.begin();
      // The fill sits 13 and 11 reference units inside the bar and is at most 1471 wide, so at
      // progress 0.5 it spans 735.5 units before scaling.
      int barX = 210;
      int barY = 25;

      batch.draw(progressBG, barX * scaleX, barY * scaleY, 1500.0F * scaleX, 37.0F * scaleY);

      // progress fill, width grows with the asset manager's loading progress
      batch.draw(this.atlas.getTextures().first(), (barX + 13) * scaleX, (barY + 11) * scaleY, 1471.0F * this.game.getAssets().assetManager.getProgress() * scaleX, 18.0F * scaleY, 2, 2, (int) (1471.0F * this.game.getAssets().assetManager.getProgress()), 18, false, false);

      batch.end();
    }
  }

  public void hide() {
  }

  public void pause() {
  }

  public void resume() {
  }

  public void dispose() {
    batch.dispose();
    stage.dispose();
  }

  public Stage getStage() {
    return this.stage;
  }

  public void load() {
  }

  public void unload() {
  }
}
