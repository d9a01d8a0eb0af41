package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.Assets;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

/**
 * Main menu: Play and Options in the middle, the gem counter with its plus (cash shop) at the top
 * left, and quests, gifts and the gem shop at the top right. Like the level select screen, the GUI
 * is built on the first render after show and torn down in hide.
 */
public class MainMenuScreen implements MyScreen {
    private static final float ICON_SIZE = 134;
    private PlatformerGame game;
    private Stage stage;
    private Stage bgStage;
    private Skin skin;
    private Image bgImage;
    private Label gemLabel;
    private int shownGems;
    private GlowButton questButton;
    private GlowButton giftButton;
    private OptionsWindow optionsWindow;
    private SettingsWindow settingsWindow;

    // Read by the shop and potion windows to line their gem counters up with this one.
    public float actualHeight;
    private float actualWidth;
    private boolean inited = false;
    private boolean firstRender = true;

    public MainMenuScreen(PlatformerGame game) {
        this.game = game;
        this.skin = game.getAssets().skin;
        stage = new Stage();
        stage.setViewport(new ExtendViewport(1440f, 1080f, 2400f, 1080f));
        bgStage = new Stage();
        bgStage.setViewport(new ScreenViewport());
    }

    public void init() {
        if (!inited) {
            createGUI();
            inited = true;
            updateButtonGlow();
        }
    }

    public void createGUI() {
        Gdx.input.setInputProcessor(stage);

        actualHeight = stage.getViewport().getWorldHeight();
        actualWidth = stage.getViewport().getWorldWidth();

        // bgImage is created in load(), so load() must run before the first render.
        bgStage.addActor(bgImage);

        Label.LabelStyle buttonStyle = new Label.LabelStyle();
        buttonStyle.background = skin.getDrawable("label-button-green");
        buttonStyle.font = game.getAssets().smallTextFont;

        Table container = new Table();
        container.setFillParent(true);
        container.add(textButton("Play", "play", buttonStyle, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                play();
            }
        })).size(420f, 140f);
        container.row();
        container.add(textButton("Options", "options", buttonStyle, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                optionsWindow.setVisible(true);
            }
        })).size(420f, 140f).padTop(30);
        stage.addActor(container);

        // Same place and size as the gem counters of the shop windows: the icon 50 below the top
        // edge and the label 25 right of it.
        addIcon(new Image(game.getAssets().gemTex), null, 50, actualHeight - 50 - 64, 64, null);

        shownGems = game.progress.gems;
        gemLabel = new Label("" + shownGems, skin);
        gemLabel.setName("gems");
        gemLabel.setPosition(50 + 64 + 25, actualHeight - 50 - 50);
        stage.addActor(gemLabel);

        addIcon(new Image(game.getAssets().plusTex), "cashshop", 50 + 64 + 25 + 100, actualHeight - 50 - 64, 64, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openCashShop();
            }
        });

        // Top right, from the edge inwards: gem shop, gifts, quests.
        float iconY = actualHeight - 20 - ICON_SIZE;
        addIcon(new Image(game.getAssets().gemshopTex), "gemshop", actualWidth - (ICON_SIZE + 20), iconY, ICON_SIZE, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.gemShopWindow = new GemShopWindow(game, "", skin, true);
                showWindow(game.gemShopWindow);
                game.session.updateGemShopVisits();
            }
        });

        // GlowButtons need menuAtlas, which load() has loaded. A width of 134 keeps the glow at
        // its own scale.
        giftButton = new GlowButton(game, game.getAssets().giftTex);
        addIcon(giftButton, "gifts", actualWidth - 2 * (ICON_SIZE + 20), iconY, ICON_SIZE, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.giftWindow = new GiftWindow(game, "", skin);
                showWindow(game.giftWindow);
            }
        });

        questButton = new GlowButton(game, game.getAssets().questTex);
        addIcon(questButton, "quests", actualWidth - 3 * (ICON_SIZE + 20), iconY, ICON_SIZE, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.questWindow = new QuestWindow(game, "", skin);
                showWindow(game.questWindow);
            }
        });

        // Options and settings are built once per showing and only hidden when closed.
        optionsWindow = new OptionsWindow(game, "", skin);
        optionsWindow.pack();
        optionsWindow.setPosition((actualWidth - optionsWindow.getWidth()) * 0.5f, (actualHeight - optionsWindow.getHeight()) * 0.5f);
        optionsWindow.setVisible(false);
        stage.addActor(optionsWindow);

        settingsWindow = new SettingsWindow(game, "", skin);
        settingsWindow.pack();
        settingsWindow.setPosition((actualWidth - settingsWindow.getWidth()) * 0.5f, (actualHeight - settingsWindow.getHeight()) * 0.5f);
        settingsWindow.setVisible(false);
        stage.addActor(settingsWindow);
    }

    private Label textButton(String text, String name, Label.LabelStyle style, ClickListener listener) {
        Label button = new Label(text, style);
        button.setName(name);
        button.setAlignment(Align.center);
        button.setFontScale(1.35f);
        button.addListener(listener);
        return button;
    }

    private void addIcon(Image icon, String name, float x, float y, float size, ClickListener listener) {
        icon.setName(name);
        icon.setPosition(x, y);
        icon.setSize(size, size);
        if (listener != null)
            icon.addListener(listener);
        stage.addActor(icon);
    }

    /**
     * The quest, gift and shop windows cover the whole stage, so their own gem counters land on
     * this screen's one.
     */
    private void showWindow(Window window) {
        window.setSize(actualWidth, actualHeight);
        window.setPosition(0, 0);
        window.setVisible(true);
        stage.addActor(window);
    }

    public void openCashShop() {
        game.cashShopWindow = new CashShopWindow(game, "", skin);
        showWindow(game.cashShopWindow);
        game.session.updateCashShopVisits();
    }

    public void toggleSettingsWindow() {
        settingsWindow.setVisible(!settingsWindow.isVisible());
    }

    /**
     * Quest saves call this during play and from ad callbacks too; it does nothing unless the GUI
     * is built.
     */
    public void updateButtonGlow() {
        if (!inited)
            return;
        if (game.questManager.getNrAvailable() > 0)
            questButton.showEffect();
        else
            questButton.hideEffect();
        if (game.questManager.getNrCompleted() > 0)
            giftButton.showEffect();
        else
            giftButton.hideEffect();
    }

    /**
     * A new player (no level finished) sees the comic book, which then starts level 1. Anyone
     * else goes to level select.
     */
    public void play() {
        if (game.progress.maxLevel == 0) {
            game.comicBookScreen = new ComicBookScreen(game, true);
            game.screenTransition(this, game.comicBookScreen, 0.5f, 0.5f);
        } else {
            game.screenTransition(this, game.levelSelectScreen, 0.5f, 0.5f);
        }
    }

    public Stage getStage() {
        return stage;
    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        if (firstRender) {
            firstRender = false;
            init();
        } else {
            // Gems change in the shop windows and through purchases.
            if (shownGems != game.progress.gems) {
                shownGems = game.progress.gems;
                gemLabel.setText("" + shownGems);
            }

            bgStage.act(delta);
            bgStage.draw();

            stage.act(delta);
            stage.draw();
        }
    }

    @Override
    public void resize(int width, int height) {
        bgStage.getViewport().update(width, height, true);
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        inited = false;
        firstRender = true;

        stage.clear();
        bgStage.clear();
    }

    @Override
    public void dispose() {
        stage.dispose();
        bgStage.dispose();
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        if (!game.isMusicPlaying()) {
            game.playMusic(Assets.MUSIC_MAIN_MENU);
        }
    }

    /**
     * The menu atlas feeds the glow buttons and the quest and gift windows; the loading atlas
     * gives the background.
     */
    @Override
    public void load() {
        game.getAssets().loadMainMenuAssets();

        bgImage = new Image(game.getAssets().assetManager.get("textures/loading_atlas.atlas", TextureAtlas.class).findRegion("Loadingscreen2"));
        bgImage.setSize(Gdx.graphics.getHeight() * 1.8917f, Gdx.graphics.getHeight());
    }

    @Override
    public void unload() {
        game.getAssets().unLoadMainMenuAssets();
    }
}
