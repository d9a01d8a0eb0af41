/*
 * A modal window with label buttons for settings, credits, the comic book, rating and closing.
 * Every button first hides the window, then performs its action. The rating button is left out on
 * the Steam platform. draw() turns on clipping only while the window draws.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class OptionsWindow extends Window {
    private Skin skin;
    private Label creditsButton;
    private Label introButton;
    private Label settingsButton;
    private Image closeButton;
    private Label rateButton;

    private PlatformerGame game;

    public OptionsWindow(PlatformerGame game, String title, Skin skin) {
        super(title, skin);
        this.skin = skin;
        this.game = game;
        // Being modal, the window blocks input to actors behind it while it is visible.
        setModal(true);

        createUI();
    }


    private void createUI() {
        Table table = new Table(skin);

        // One style, with a green background and the game's small font, is shared by every label
        // button.
        Label.LabelStyle buttonStyle = new Label.LabelStyle();
        buttonStyle.background = skin.getDrawable("label-button-green");
        buttonStyle.font = game.getAssets().smallTextFont;

        settingsButton = new Label("Settings", buttonStyle);
        settingsButton.setAlignment(Align.center);
        settingsButton.setFontScale(1.35f);
        // The table cells below set each label to 420 by 140, so layout overrides this size.
        settingsButton.setSize(200,150);

        settingsButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                closeWindow();
                game.mainMenuScreen.toggleSettingsWindow();
            }
        });

        creditsButton = new Label("Credits", buttonStyle);
        creditsButton.setAlignment(Align.center);
        creditsButton.setFontScale(1.35f);
        creditsButton.setSize(200,120);

        creditsButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                closeWindow();
                // Each click builds a new credits screen.
                game.screenTransition(game.mainMenuScreen, new CreditsScreen(game,1), 0.5f, 0.5f);
            }
        });

        introButton = new Label("Comic Book", buttonStyle);
        introButton.setAlignment(Align.center);
        introButton.setFontScale(1.35f);
        introButton.setSize(200, 100);

        introButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                closeWindow();
                // A fresh comic book screen is created each time and stored on the game before the
                // transition.
                game.comicBookScreen = new ComicBookScreen(game, false);
                game.screenTransition(game.mainMenuScreen, game.comicBookScreen, 0.5f, 0.5f);
            }
        });

        rateButton = new Label("Rate Game", buttonStyle);
        rateButton.setAlignment(Align.center);
        rateButton.setFontScale(1.35f);
        rateButton.setSize(200, 80);

        rateButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                closeWindow();
                // This opens the app's store page through the platform's URI handler.
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
            }
        });

        closeButton = new Image(game.getAssets().closeTex);
        closeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                closeWindow();
            }
        });

        // The negative padding pushes the 115-unit close image past the title bar's right and top
        // edges; with a right pad of -107, only 8 units of width stay inside.
        getTitleTable().add(closeButton).size(115, 115).padRight(-107).padTop(-32);
        table.row();
        table.add(settingsButton).height(140f).width(420f);

        table.row();
        table.add(creditsButton).height(140f).width(420f).padTop(30);
        // On Steam the rating row is skipped, so credits is followed directly by the comic book
        // row.
        if (game.getPlatform() != Globals.PLATFORM_STEAM) {
            table.row();
            table.add(rateButton).height(140f).width(420f).padTop(30);
        }
        table.row();
        table.add(introButton).height(140f).width(420f).padTop(30);
        table.row();
        add(table);
    }

    /**
     * The window is hidden without being removed, so the same instance can be made visible again.
     */
    protected void closeWindow() {
        setVisible(false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Children are clipped to the window's bounds while it draws, and the flag is cleared
        // afterwards so clipping applies only during draw.
        setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);
    }
}
