/*
 * Fades one screen out to black and then fades the next screen in from black, acting as a
 * temporary screen between the two. fadeInOutNextScreen stores both screens and the two durations,
 * then installs this object with setScreen, so it must be called before any render. Each later
 * render counts a timer down, draws the outgoing or incoming screen itself, and lays the
 * full-window black overlay over it at the current alpha. When both timers have run out it hands
 * control to the next screen.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScreenTransition implements Screen
{
  private float alfa;
  private Screen currentScreen;
  private boolean firstRender;
  private float inDuration;
  private float inTime;
  private Screen nextScreen;
  private float outDuration;
  private float outTime;
  private PlatformerGame game;
  private OrthographicCamera camera;
  private SpriteBatch spriteBatch;
  
  public ScreenTransition(PlatformerGame game)
  {
    this.game = game;
    this.camera = new OrthographicCamera(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
    this.spriteBatch = new SpriteBatch();
  }
  
  public void fadeInOutNextScreen(Screen currentScreen, Screen nextScreen, float outTime, float inTime)
  {
    // Stretches the overlay to the current window size so it covers the whole screen during the
    // fade.
    this.game.getAssets().blackTex.setSize(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
    this.currentScreen = currentScreen;
    this.nextScreen = nextScreen;
    this.outTime = outTime;
    // The countdown and its starting value are kept apart because the alpha is the fraction of the
    // duration already used up.
    this.outDuration = outTime;
    this.inTime = inTime;
    this.inDuration = inTime;
    this.firstRender = true;
    // From here the game renders this object, and this object drives currentScreen and
    // nextScreen's render calls itself.
    this.game.setScreen(this);
  }
  
  public void dispose() {}
  
  public void hide() {}
  
  public void pause() {}
  
  public void render(float delta)
  {
    if (this.firstRender)
    {
      // first frame is drawn fully black before fading starts
      this.firstRender = false;
      this.spriteBatch.begin();
      this.spriteBatch.setColor(Color.BLACK);
      game.getAssets().blackTex.draw(spriteBatch,11.0f);
      this.spriteBatch.end();
    }
    else
    {
      float deltaTime;
      this.spriteBatch.enableBlending();
      // A duration of zero or less skips its phase entirely, so the alpha division never sees a
      // zero duration.
      if (this.outTime > 0.0f)
      {
        // Timing comes from Gdx.graphics.getDeltaTime rather than the delta argument.
        deltaTime = Gdx.graphics.getDeltaTime();
        this.outTime -= deltaTime;
        this.currentScreen.render(deltaTime);
        // With a duration of 0.5 and 0.3 left, alfa is (0.5 - 0.3) / 0.5 = 0.4; the last frame can
        // push outTime below zero and alfa above 1, hence the clamp below.
        this.alfa = ((this.outDuration - this.outTime) / this.outDuration);
        this.spriteBatch.begin();
        this.spriteBatch.setColor(Color.BLACK);
        this.game.getAssets().blackTex.draw(spriteBatch,Math.min(this.alfa, 1.0F));
        this.spriteBatch.end();
      }
      else if (this.inTime > 0.0f)
      {
        deltaTime = Gdx.graphics.getDeltaTime();
        this.inTime -= deltaTime;
        this.nextScreen.render(deltaTime);
        // Runs the other way: with 0.5 total and 0.3 left, alfa is 1 - 0.4 = 0.6, reaching 0 or
        // below as the timer ends.
        this.alfa = (1.0f - (this.inDuration - this.inTime) / this.inDuration);
        this.spriteBatch.begin();
        this.spriteBatch.setColor(Color.BLACK);
        this.game.getAssets().blackTex.draw(spriteBatch,Math.max(this.alfa, 0.0F));
        this.spriteBatch.end();
      }
      else
      {
        // Compared by identity, so only the game's own mainMenuScreen instance is unloaded when it
        // is the screen being left.
        if (this.currentScreen == this.game.mainMenuScreen) {
          this.game.mainMenuScreen.unload();
        }
        this.game.setScreen(this.nextScreen);
      }
    }
  }
  
  public void resize(int width, int height) {}
  
  public void resume() {}
  
  public void show() {}
}
