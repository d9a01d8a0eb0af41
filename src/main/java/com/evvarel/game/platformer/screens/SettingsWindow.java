/*
 * Builds a modal settings window whose controls start from game.settings. The shadows toggle
 * writes its setting straight away. Clicking the close image runs saveSettings, which copies every
 * other control into game.settings, switches between fullscreen and windowed mode if that changed,
 * saves, hides the window and pushes the new UI size and music volume to the running game. The
 * fullscreen and borderless toggles switch each other off when one is turned on. Which rows appear
 * depends on game.getPlatform().
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class SettingsWindow extends Window
{
    private Button borderlessButton;
    private Image closeButton;
    private Button fullScreenButton;
    private Slider musicSlider;
    private SelectBox<String> screenResolutionSelect;
    private Slider sfxSlider;
    private Button shadowsButton;
    private Slider sizeSlider;
    private Skin skin;
    private PlatformerGame game;
    
    public SettingsWindow(PlatformerGame game, String title, Skin skin)
    {
        super(title, skin);
        this.skin = skin;
        this.game = game;
        setModal(true);
        createUI();
    }
    
    private void createUI()
    {
        Table table = new Table(skin);
        // "onOffButtonStyle" is looked up by name in the skin, so the skin must define a button
        // style with that name.
        this.shadowsButton = new Button(this.skin,"onOffButtonStyle");
        this.shadowsButton.setChecked(this.game.settings.useShadows);
        this.shadowsButton.addListener(new ChangeListener()
        {
            public void changed(ChangeEvent event, Actor actor)
            {
                // Unlike the other controls, this change reaches game.settings as soon as the
                // toggle flips, without waiting for the close click.
                SettingsWindow.this.game.settings.useShadows = SettingsWindow.this.shadowsButton.isChecked();
            }
        });
        this.closeButton = new Image(game.getAssets().closeTex);
        this.closeButton.addListener(new ClickListener()
        {
            public void clicked(InputEvent event, float x, float y)
            {
                System.out.println("close pressed");
                // Closing is the only path that commits the sliders and window-mode toggles;
                // nothing else in this class calls saveSettings.
                SettingsWindow.this.saveSettings();
            }
        });
        // The negative right and top padding push the 115-pixel close icon out past the title
        // table's edge toward the window corner.
        this.getTitleTable().add(this.closeButton).size(115, 115).padRight(-107).padTop(-32);
        this.musicSlider = new Slider(0.0F, 1.0F, 0.1F, false, this.skin);
        // The slider style is fetched from the skin, so raising the knob's minimum height here
        // changes the knob that the sliders built from that same style share.
        this.musicSlider.getStyle().knob.setMinHeight(64.0f);
        this.musicSlider.setValue(this.game.settings.getMusicVolume());
        this.sfxSlider = new Slider(0.0F, 1.0F, 0.1F, false, this.skin);
        this.sfxSlider.getStyle().knob.setMinHeight(64.0f);
        this.sfxSlider.setValue(this.game.settings.sfxVolume);
        // Built and read on every platform even when its row is hidden, so saveSettings always
        // writes its value back to buttonSize; setValue snaps the stored size into the 160 to 300
        // range in steps of 10.
        this.sizeSlider = new Slider(160.0F, 300.0F, 10.0F, false, this.skin);
        this.sizeSlider.getStyle().knob.setMinHeight(64.0f);
        this.sizeSlider.setValue(this.game.settings.buttonSize);
        this.fullScreenButton = new Button(this.skin, "onOffButtonStyle");
        this.fullScreenButton.setChecked(this.game.settings.fullscreen);
        this.borderlessButton = new Button(this.skin, "onOffButtonStyle");
        this.borderlessButton.setChecked(this.game.settings.borderless);
        table.row();
        table.add(new Label("Music", this.skin)).align(Align.left);
        table.add(this.musicSlider).width(420.0F).padLeft(30.0F);
        table.row();
        table.add(new Label("SFX", this.skin)).align(Align.left).padTop(40.0F);
        table.add(this.sfxSlider).width(420.0F).padTop(40.0F).padLeft(30.0F);
        table.row();
        // platforms 1 and 3 get window mode options instead of the UI scale slider
        if (game.getPlatform()!=Globals.PLATFORM_STEAM
          &&game.getPlatform()!=Globals.PLATFORM_DESKTOP){
          table.add(new Label("UI Scale", this.skin)).align(Align.left).padTop(40.0F);
          table.add(this.sizeSlider).width(420.0F).padTop(40.0F).padLeft(30.0F);
          table.row();
        }else{
          table.add(new Label("Fullscreen", this.skin)).align(Align.left).padTop(40.0F);
          table.add(this.fullScreenButton).padTop(40.0F).padLeft(30.0F);
          table.row();

          table.add(new Label("Borderless", this.skin)).align(Align.left).padTop(40.0F);
          table.add(this.borderlessButton).padTop(40.0F).padLeft(30.0F);
          table.row();
        }
        table.add(new Label("Shadows", this.skin)).align(Align.left).padTop(40.0F);
        table.add(this.shadowsButton).padTop(40.0F).padLeft(30.0F);
        add(table);
        // These listeners are attached after the initial setChecked calls, so loading the saved
        // state does not trigger the mutual exclusion.
        this.borderlessButton.addListener(new ChangeListener()
        {
            public void changed(ChangeEvent event, Actor actor)
            {
                Gdx.app.log("DBG", "borderlessButton  button click");
                // Only switching on is acted upon, so both toggles can be off at once.
                if (SettingsWindow.this.borderlessButton.isChecked()) {
                    SettingsWindow.this.handleBorderlessChange(true);
                }
            }
        });
        this.fullScreenButton.addListener(new ChangeListener()
        {
            public void changed(ChangeEvent event, Actor actor)
            {
                Gdx.app.log("DBG", "fullScreenButton  button click");
                if (SettingsWindow.this.fullScreenButton.isChecked()) {
                    SettingsWindow.this.handleBorderlessChange(false);
                }
            }
        });
    }
    
    protected void handleBorderlessChange(boolean borderless)
    {
        // Unchecking the other button fires its own change listener, but that listener sees
        // isChecked false and does nothing, so the two never bounce.
        if (borderless)
        {
            this.fullScreenButton.setChecked(false);
            return;
        }
        borderlessButton.setChecked(false);
    }
    
    public void draw(Batch batch, float parentAlpha)
    {
        // Clipping is turned on only for this draw call and turned off again so later drawing is
        // not clipped.
        setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);
    }
    
    protected void saveSettings()
    {
        // The borderless choice is only saved, not applied now, so a change is met with a notice
        // dialog shown on the main menu's stage.
        if (this.game.settings.borderless != this.borderlessButton.isChecked())
        {
            Dialog dialog = new Dialog("", this.skin, "dialog")
            {
                public void result(Object obj)
                {
                    if ((Boolean) obj) {}
                }
            };
            dialog.text("\n   Changes to the Borderless option does\n   not take effect until after a restart.   \n\n");
            dialog.button("  OK  ", true);
            dialog.show(game.mainMenuScreen.getStage());
        }
        // Fullscreen changes are applied at once. Switching back to windowed sizes the window to
        // the full display resolution taken from the current display mode.
        if (this.game.settings.fullscreen != this.fullScreenButton.isChecked())
        {
            if (this.fullScreenButton.isChecked())
            {
                Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
            }
            else
            {
                Gdx.graphics.setWindowedMode(Gdx.graphics.getDisplayMode().width, Gdx.graphics.getDisplayMode().height);
            }
        }
        // All values are copied before save so the stored file matches the controls exactly.
        game.settings.sfxVolume = sfxSlider.getValue();
        game.settings.setMusicVolume(musicSlider.getValue());

        game.settings.buttonSize = sizeSlider.getValue();
        game.settings.fullscreen = fullScreenButton.isChecked();
        game.settings.borderless = borderlessButton.isChecked();

        game.settings.save();

        // The window is hidden, not removed, so it keeps its place in its stage and can be shown
        // again.
        setVisible(false);
        // The game world's UI stage re-reads the settings so a new buttonSize takes effect without
        // a restart.
        game.gameWorldScreen.getUiStage().updateUISize();

        // Only a track that is already playing has its volume changed here.
        if (game.isMusicPlaying()) {
          game.getCurrentMusic().setVolume(game.settings.getMusicVolume());
        }
    }
}
