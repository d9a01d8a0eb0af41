/*
 * Shows a horizontally paged grid of level buttons over a full-screen background that changes with
 * scroll position. load() builds the three background images. The first render() runs createGUI()
 * once through init() and draws nothing that frame, and later frames draw the background stage,
 * then the UI stage. show() rebuilds the pages from current progress using the scroll pane that
 * createGUI() makes. hide() unloads the assets, clears both stages and resets the flags, so the
 * next first frame builds the layout again.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.Assets;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public class LevelSelectScreen implements MyScreen {
    private static final int STAR_CELL_SIZE = 32;
    private static final int LEVEL_CELL_SIZE = 128;
    private static final int BG_FOREST = 0;
    private static final int BG_ICE = 1;
    private static final int BG_CASTLE = 2;
    private PlatformerGame game;
    private Stage stage;
    private Stage bgStage;
    private Skin skin;
    private TextureAtlas texAtlas;
    private PagedScrollPane scroll;
    private int currentBG = BG_FOREST;
    private Image forestImg;
    private Image iceImg;
    private Image castleImg;
    private BitmapFont smallTextFont;

    private TextureAtlas fontAtlas;

    private Table container;
    private Table dtLeft;
    private Table dtRight;
    private float actualHeight;
    private float actuaWidth;
    private boolean inited = false;
    private boolean firstRender = true;

    public LevelSelectScreen(PlatformerGame game) {
        this.game = game;
        this.skin = game.getAssets().skin;
        stage = new Stage();
        // The world is at least 1440 by 1080 and may widen up to 2400 on wider screens, so the
        // grid keeps its height on any aspect ratio.
        stage.setViewport(new ExtendViewport(1440f, 1080f, 2400f, 1080f));
        bgStage = new Stage();
        // The background stage works in screen pixels, which matches load() sizing the images from
        // the window's pixel height.
        bgStage.setViewport(new ScreenViewport());
    }

    /**
     * The flag stops repeated calls from adding a second container and a second back button to the
     * stage.
     */
    public void init() {
        if (!inited) {
            createGUI();
            inited = true;
        }
    }

    public void createGUI() {
        Gdx.input.setInputProcessor(stage);

        // The world size is read after the viewport is set; for example, a height of 1080 puts the
        // 140-unit back button at y 890, so its top edge sits 50 units below the top.
        actualHeight = stage.getViewport().getWorldHeight();
        actuaWidth = stage.getViewport().getWorldWidth();

        // The forest image goes first because currentBG starts as BG_FOREST, and load() must
        // already have created it.
        bgStage.addActor(forestImg);

        container = new Table();
        stage.addActor(container);

        container.setFillParent(true);
        // dtLeft and dtRight hold an empty 512-wide label each and serve as blank pages at both
        // ends of the scroll.
        dtLeft = new Table();
        Label dLeft = new Label("", skin);
        dtLeft.row();
        dtLeft.add(dLeft).width(512f);

        dtRight = new Table();
        Label dRight = new Label("", skin);
        dtRight.row();
        dtRight.add(dRight).width(512f);

        scroll = new PagedScrollPane();
        scroll.setFlingTime(0.1f);
        scroll.setPageSpacing(100f);
        container.add(scroll).expand().fill();

        Image prevImage = new Image(game.getAssets().prevTex);
        prevImage.setPosition(50,actualHeight-50-140f);
        prevImage.setSize(140f, 140f);
        prevImage.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    prev();
                }
            }
        );
        stage.addActor(prevImage);
    }

    public void prev() {
        game.screenTransition(game.levelSelectScreen, game.mainMenuScreen, 0.5f, 0.5f);
    }

    /**
     * Builds five pages: a blank page, three 4-by-3 grids, and a blank page. The counter c runs
     * from 1 to 36 across all grids, so grid l holds levels 12l+1 to 12l+12. Existing pages are
     * removed first so that each show() starts with an empty scroll pane.
     */
    private void createPanes() {
        //create panes
        scroll.removeAllPages();
        scroll.addPage(dtLeft);
        int c = 0;
        int x, y, l;

        for (l = 0; l < 3; l++) {
            Table levels = new Table().pad(50);

            levels.defaults().pad(20, 40, 20, 40);
            for (y = 0; y < 3; y++) {
                levels.row();
                for (x = 0; x < 4; x++) {
                    c++;
                    levels.add(getLevelButton(c)).size(LEVEL_CELL_SIZE, 160f);
                }
            }

            scroll.addPage(levels);
        }
        scroll.addPage(dtRight);
    }


    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // The first frame only builds the GUI, so the screen stays black until the second frame.
        if (firstRender) {
            System.out.println("first render took=" + delta);
            firstRender = false;
            init();
        } else {
            // The background stage is drawn first so the UI stage lands on top of it.
            bgStage.act(delta);
            bgStage.draw();

            stage.act(delta);
            stage.draw();

            // The background is swapped only when the scroll band changes, not on every frame.
            if (getBGForScrollX(scroll.getScrollPercentX()) != currentBG) {
                changeCurrentBG(getBGForScrollX(scroll.getScrollPercentX()));
            }
        }
    }

    private void changeCurrentBG(int id) {
        bgStage.clear();
        if (id == BG_FOREST)
            bgStage.addActor(forestImg);
        else if (id == BG_ICE)
            bgStage.addActor(iceImg);
        else if (id == BG_CASTLE)
            bgStage.addActor(castleImg);
        currentBG = id;
    }

    /**
     * The scroll fraction maps to a background: below 0.3 gives forest, below 0.75 gives ice, and
     * up to 1.0 gives castle. For example, 0.5 selects ice. Any value above 1 keeps the forest
     * default.
     */
    private int getBGForScrollX(float x) {
        int i = BG_FOREST;
        if (x < 0.3f)
            i = BG_FOREST;
        else if (x < 0.75)
            i = BG_ICE;
        else if (x <= 1.0f)
            i = BG_CASTLE;
        return i;
    }

    @Override
    public void resize(int width, int height) {
        System.out.println("Level resize");
        // Passing true centres each camera on its viewport's world.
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
        // Resetting both flags makes the next render build the GUI again on the emptied stages.
        inited = false;
        firstRender = true;

        System.out.println("Level HIDE");
        game.getAssets().unLoadLevelSelectAssets();

        stage.clear();
        bgStage.clear();
    }

    @Override
    public void dispose() {
        stage.dispose();
        bgStage.dispose();
        // The skin comes from the game's assets, but this screen disposes it.
        skin.dispose();
    }


    /**
     * A level is unlocked when its number is at most progress.maxLevel. Only unlocked buttons get
     * the level number as their name and the shared click listener. A locked button shows the
     * locked image with an empty label.
     */
    public Button getLevelButton(int level) {
        // With null drawables the button has no look of its own; its appearance comes entirely
        // from the stacked image.
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.checked = null;
        style.down = null;
        style.up = null;

        Button button = new Button(style);
        if (level <= game.progress.maxLevel) {
            Label label = new Label(Integer.toString(level), skin);
            label.setFontScale(2);
            label.setAlignment(Align.center);
            button.stack(new Image(skin.getDrawable("level")), label).expand().fill();
            button.setName("" + level);
            button.addListener(levelClickListener);
        } else {
            button.stack(new Image(skin.getDrawable("locked")), new Label("", skin)).expand().fill();
        }
        // With stars at zero or above, three star images are drawn and the first `stars` are
        // filled; for example, 2 gives filled, filled, unfilled. A negative count leaves an empty
        // row that still takes 32 units of height.
        int stars = game.progress.getStarsForLevel(level);

        Table starTable = new Table();
        starTable.defaults().pad(5);
        if (stars >= 0) {
            for (int star = 0; star < 3; star++) {
                if (stars > star)
                    starTable.add(new Image(skin.getDrawable("star-filled"))).width(STAR_CELL_SIZE).height(STAR_CELL_SIZE);
                else
                    starTable.add(new Image(skin.getDrawable("star-unfilled"))).width(STAR_CELL_SIZE).height(STAR_CELL_SIZE);
            }
        }

        button.row();
        button.add(starTable).height(STAR_CELL_SIZE);
        return button;
    }

    /**
     * One listener is shared by all unlocked buttons; it reads the level from the clicked actor's
     * name, which getLevelButton set.
     */
    public ClickListener levelClickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            System.out.println("Click: " + event.getListenerActor().getName());
            startLevel(Integer.parseInt(event.getListenerActor().getName()));
        }
    };


    public void startLevel(int level) {
        // The world loads level + 1; for example, clicking button 3 loads 4.
        game.gameWorld.load(level + 1);
        game.screenTransition(this, game.gameWorldScreen, 0.5f, 0.5f);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        createPanes();
        // Music starts only if nothing is already playing, so the current track carries over when
        // arriving from another screen.
        if (!game.isMusicPlaying()) {
            game.playMusic(Assets.MUSIC_MAIN_MENU);
        }
    }

    @Override
    public void load() {
        game.getAssets().loadLevelSelectAssets();

        forestImg = new Image(game.getAssets().assetManager.get("textures/level_atlas.atlas", TextureAtlas.class).findRegion("forest"));
        iceImg = new Image(game.getAssets().assetManager.get("textures/level_atlas.atlas", TextureAtlas.class).findRegion("ice"));
        castleImg = new Image(game.getAssets().assetManager.get("textures/level_atlas.atlas", TextureAtlas.class).findRegion("castle"));

        // Each background is as tall as the window and 1.8917 times as wide; for example, a
        // 1080-pixel-high window gives about 2043 pixels of width.
        forestImg.setSize(Gdx.graphics.getHeight() * 1.8917f, Gdx.graphics.getHeight());
        iceImg.setSize(Gdx.graphics.getHeight() * 1.8917f, Gdx.graphics.getHeight());
        castleImg.setSize(Gdx.graphics.getHeight() * 1.8917f, Gdx.graphics.getHeight());
    }

    @Override
    public void unload() {

    }
}
