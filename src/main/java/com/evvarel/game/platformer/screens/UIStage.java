/*
 * Builds and runs the in-game scene2d overlay: a status row of coins, gems, lives and hearts, the
 * on-screen touch controls, two conversation banners, and the level-complete, defeat and game-over
 * panels. init must run first. It calls createUI once, which places every actor from the
 * viewport's world size and wires listeners that pass touches to the game screen's controller.
 * After that, the game calls onLevelComplete, onDeath, the conversation methods and the update*
 * methods to change visibility and text, and update acts and draws the stage each frame. Most
 * panel widgets are separate stage actors placed relative to their window rather than children of
 * it, so each show and hide has to list them one by one.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.Assets;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.controller.ControllerManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * Holds one Stage and references to every actor it toggles. The actor fields stay null until
 * createUI runs, which is why goNext, goBack, updateMaxHealth and updateUISize check inited first.
 */
public class UIStage {

    /**
     * World height read from the viewport once in createUI. Every layout position is computed from
     * these stored values, and only updateUISize places anything again, for the touch buttons
     * only.
     */
    public float actualHeight;

    public float actualWidth;

    /**
     * Width divided by height. With the world height at 1080, a width of 1440 gives about 1.33 and
     * a width of 2400 gives about 2.22; createUI uses it to pick the bottom banner's font scale.
     */
    public float actualRatio;

    /**
     * Potion window size in world units; createUI centres the window by subtracting half of each
     * dimension from the world centre.
     */
    private static final float POT_WINDOW_HEIGHT=875;

    private static final float POT_WINDOW_WIDTH=1260;

    /**
     * Defeat window size. createDefeatGUI centres the window and then lifts it 75 units above the
     * middle.
     */
    public static final float DEFEAT_WINDOW_HEIGHT=400;

    public static final float DEFEAT_WINDOW_WIDTH=550;

    /**
     * Size of the window shared by the level-complete and game-over panels. Its buttons, stars and
     * rows are placed at fixed offsets from this window's lower-left corner.
     */
    private static final float LEVEL_COMPLETE_HEIGHT=700;

    private static final float LEVEL_COMPLETE_WIDTH=700;

    /**
     * X of the first heart. Heart i sits at 330 + 68*i, so the third heart (i=2) is at x=466.
     */
    private static final float HEARTH_START_X=330;

    private static final float HEARTH_SPACING=68;

    /**
     * Shared y of the status row. With 69-unit icons the row reaches 1045, below the 1080 world
     * height.
     */
    private static final float STATUS_Y=976;

    private PlatformerGame game;

    /**
     * Full-screen white image, created hidden and added first so it draws beneath every other
     * actor.
     */
    public Image screenFlash;

    private Skin skin;

    /**
     * Black full-screen image, created hidden and sized past the edges of the view.
     */
    public Image fadeOverlay;

    public Stage stage;

    /**
     * Modal window shown for both level complete and game over. Apart from the GAME OVER title in
     * its table, its contents are separate stage actors.
     */
    private Window levelCompleteWindow;

    private Window defeatWindow;

    /**
     * Built once in createUI with the selected potion equipped; the top-right potion button only
     * makes it visible.
     */
    private PotionsWindow potionWindow;

    private Label coinLabel, livesLabel, gemLabel;

    private Label scoreTextLabel,scoreLabel, coinTextLabel, coinCLabel, timeLabel, timeTextLabel, livesLeftLabel, livesTextLabel;

    /**
     * starsBgImage is shown only on the level-complete panel, so goNext and goBack use its
     * visibility to tell that state apart from defeat or game over.
     */
    private Image starsBgImage, star1Image, star2Image, star3Image; //level complete mgs

    /**
     * The shopImage field is the gem-shop button of the defeat and game-over panels; the top-right
     * shop button in createUI is a separate local with the same name. restartImage,
     * restartImageOff and videoImage share one button slot, and so do mapImage and gameOverImage.
     */
    private Image restartImage, mapImage, nextImage, restartDeathImage, mapDeathImage, shopImage, restartImageOff, videoImage, gameOverImage; //level complete buttons

    /**
     * gameOverMessageLabel's visibility is the marker goNext and goBack use for the game-over
     * state.
     */
    private Label defeatMessageLabel, gameOverMessageLabel;

    /**
     * Red heart images, one per possible heart, filled in createUI. Index i pairs with the gray
     * heart at the same index in hearthOff, drawn at the same spot.
     */
    private Array<Image> hearthOn=new Array<Image>(Globals.MAX_HEARTHS);

    private Array<Image> hearthOff=new Array<Image>(Globals.MAX_HEARTHS);

    /**
     * Set by init once createUI has returned. It stops the UI from being built twice and keeps the
     * guarded methods away from null actors.
     */
    public boolean inited=false;

    /**
     * Bottom conversation banner, 20% of the world height. It slides between y = -21% of the
     * height and 0.
     */
    private Label convLabelBottom;

    /**
     * Top conversation banner. It slides between 101% and 80% of the world height, and nothing
     * here ever gives it text.
     */
    private Label convLabelTop;

    /**
     * The five touch images are public and carry the input listeners; their containers below set
     * their size and position.
     */
    public Image attackButton;

    public Image jumpButton;

    public Image potButton;

    public Image rightButton;

    public Image leftButton;

    /**
     * Level number stored by onLevelComplete; the Next button and goNext pass it to
     * gameWorld.load.
     */
    private int nextLevel;

    //Container for scaling
    private Container<Image> jumpContainer;

    /**
     * Each container locks its button to settings.buttonSize with fill on, so the image scales
     * with that setting. updateUISize replaces all six containers.
     */
    private Container<Image> attackContainer;

    private Container<Image> rightContainer;

    private Container<Image> leftContainer;

    private Container<Image> potContainer;

    /**
     * Sits on the same spot as potContainer. Outside Steam, updatePotions shows just one of the
     * two, depending on whether any potions are left.
     */
    private Container<Image> potDisContainer;

    private Image potDisButton;

    /**
     * One reusable move action per banner. Each animate method removes, resets and reconfigures
     * it, so starting a new slide replaces the banner's previous target.
     */
    private MoveToAction moveToActionBottom=new MoveToAction();

    private MoveToAction moveToActionTop=new MoveToAction();



    /**
     * Only creates the stage and takes the skin; no actors exist until init calls createUI. The
     * ExtendViewport keeps at least 1440x1080 world units and can widen the world up to 2400 while
     * the height stays at 1080.
     */
    public UIStage(PlatformerGame game) {
        this.game=game;
        stage=new Stage();
        stage.setViewport(new ExtendViewport(1440,1080,2400,1080));
        skin=game.getAssets().skin;
    }


    /**
     * Builds every actor once. The order is also the draw order: flash and fade overlay first, so
     * they sit beneath the rest, then the banners, status row, touch controls, panels and finally
     * the potion window. Positions take y as growing upward from the bottom-left corner.
     */
    private void createUI(){

        // The world size comes from the viewport's last update; all positions below are derived
        // from these three stored values.
        actualWidth=stage.getViewport().getWorldWidth();
        actualHeight=stage.getViewport().getWorldHeight();
        actualRatio=actualWidth/actualHeight;

        //inits the screen flash when taking damage
        screenFlash=new Image(game.getAssets().flashTex);
        screenFlash.setSize(actualWidth, actualHeight);
        screenFlash.setColor(1, 1, 1, 1);
        screenFlash.setVisible(false);
        stage.addActor(screenFlash);

        //intis full screen fade black overlay
        fadeOverlay=new Image(game.getAssets().blackTex);
        // At 1440x1080 the overlay is 1584x1188 and placed at (-72,-54), which leaves a margin
        // beyond every edge of the view.
        fadeOverlay.setSize(actualWidth*1.1f,actualHeight*1.1f);
        fadeOverlay.setPosition(-actualWidth*0.05f, -actualHeight*0.05f);
        fadeOverlay.setVisible(false);
        stage.addActor(fadeOverlay);

        Label.LabelStyle labelStyle;
        labelStyle=new Label.LabelStyle();
        labelStyle.background=skin.getDrawable("labelBG");
        labelStyle.font=game.getAssets().smallTextFont;

        convLabelBottom=new Label("", labelStyle);
        convLabelBottom.setAlignment(Align.center);
        convLabelBottom.setSize(actualWidth, actualHeight*0.20f);
        convLabelBottom.setPosition(0, 0);
        convLabelBottom.setVisible(false);

        // A 1440-wide world gives a ratio of 1.33 and a font scale of 1.05; a 2400-wide one gives
        // 2.22 and 1.2.
        if (actualRatio<1.5f){
            convLabelBottom.setFontScale(1.05f);
        }else{
            convLabelBottom.setFontScale(1.2f);
        }

        // Unlike the bottom banner, the top one keeps default alignment and font scale, and it
        // starts parked at 80% of the height.
        convLabelTop=new Label("", labelStyle);
        convLabelTop.setPosition(0, actualHeight*0.8f);
        convLabelTop.setSize(actualWidth, actualHeight*0.20f);
        convLabelTop.setVisible(false);

        stage.addActor(convLabelTop);
        stage.addActor(convLabelBottom);

        Image gemImage=new Image(game.getAssets().gemTex);
        Image prevImage=new Image(game.getAssets().prevTex);
        Image shopImage=new Image(game.getAssets().gemshopTex);
        Image potionImage=new Image(game.getAssets().potionTex);
        Image coinImage=new Image(game.getAssets().coinTex);
        Image livesImage=new Image(game.getAssets().livesTex);

        //Top left home prev button
        prevImage.setPosition(20, actualHeight-20-134);
        prevImage.setSize(134, 134);
        prevImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                prev();
            }
        });
        stage.addActor(prevImage);
        //Top right gem S button
        shopImage.setPosition(actualWidth-134-20, actualHeight-20-134);
        shopImage.setSize(134, 134);
        shopImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showGemShopWindow();
            }
        });
        stage.addActor(shopImage);

        //Top right pot opener button
        potionImage.setPosition(actualWidth-134-20-134-20, actualHeight-20-134);
        potionImage.setSize(134, 134);
        potionImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showPotionWindow();
            }
        });
        stage.addActor(potionImage);

        //Status icons: Coins and gems
        coinImage.setPosition(actualWidth-320-120-134-20, STATUS_Y);
        coinImage.setSize(69, 69);
        stage.addActor(coinImage);
        coinLabel=new Label("0", skin);
        coinLabel.setPosition(actualWidth-240-120-134-20, STATUS_Y+12);
        stage.addActor(coinLabel);
        gemImage.setPosition(actualWidth-170-120-134-20, STATUS_Y);
        gemImage.setSize(64, 64);
        stage.addActor(gemImage);
        gemLabel=new Label("0", skin);
        gemLabel.setPosition(actualWidth-90-120-134-20, STATUS_Y+12);
        stage.addActor(gemLabel);

        //Status icons: lives and health
        livesImage.setPosition(192, STATUS_Y+2);
        livesImage.setSize(69, 69);
        stage.addActor(livesImage);
        // The starting text is overwritten by updateLives when init calls updateAllCollectibles.
        livesLeftLabel=new Label("x 5", skin);
        livesLeftLabel.setPosition(272, STATUS_Y+12);
        stage.addActor(livesLeftLabel);

        // Both heart rows start hidden; updateHealth or updateMaxHealth later picks which image
        // shows at each index. Gray hearts are 60 units square and red ones 64, placed from the
        // same corner.
        for (int i=0; i<Globals.MAX_HEARTHS; i++){
            hearthOn.add(new Image(game.getAssets().hearthTex));
            hearthOn.get(i).setPosition(HEARTH_START_X+HEARTH_SPACING*i, STATUS_Y);
            hearthOn.get(i).setSize(64, 64);
            stage.addActor(hearthOn.get(i));
            hearthOn.get(i).setVisible(false);
        }

        for (int i=0; i<Globals.MAX_HEARTHS; i++){
            hearthOff.add(new Image(game.getAssets().hearthGrayTex));
            hearthOff.get(i).setPosition(HEARTH_START_X+HEARTH_SPACING*i, STATUS_Y);
            hearthOff.get(i).setSize(60, 60);
            stage.addActor(hearthOff.get(i));
            hearthOff.get(i).setVisible(false);
        }

        leftButton=new Image(game.getAssets().leftTex);
        rightButton=new Image(game.getAssets().rightTex);
        jumpButton=new Image(game.getAssets().upTex);
        attackButton=new Image(game.getAssets().attackTex);
        potButton=new Image(game.getAssets().gameWorldAtlas.findRegion("potion_use"));
        potDisButton=new Image(game.getAssets().potionDisTex);

        // With buttonSize 140 the offset terms vanish: left sits at (200,135) and right at
        // (345,110). At 180, left moves up to y=147 and right to (385,120). Jump, attack and the
        // potion slot mirror this from the right edge, at 200, 200+size+5 and 200+2*size+10 units
        // in.
        leftContainer=new Container<Image>(leftButton).size(game.settings.buttonSize, game.settings.buttonSize).fill(true);
        leftContainer.setPosition(200, 135+(game.settings.buttonSize-140)*0.3f);
        stage.addActor(leftContainer);
        rightContainer=new Container<Image>(rightButton).size(game.settings.buttonSize, game.settings.buttonSize).fill(true);
        rightContainer.setPosition(200+game.settings.buttonSize+5, 110+(game.settings.buttonSize-140)*0.25f);
        stage.addActor(rightContainer);
        jumpContainer=new Container<Image>(jumpButton).size(game.settings.buttonSize, game.settings.buttonSize).fill(true);
        jumpContainer.setPosition(actualWidth-200, 135+(game.settings.buttonSize-140)*0.3f);
        stage.addActor(jumpContainer);
        attackContainer=new Container<Image>(attackButton).size(game.settings.buttonSize, game.settings.buttonSize).fill(true);
        attackContainer.setPosition(actualWidth-200-game.settings.buttonSize-5, 110+(game.settings.buttonSize-140)*0.25f);
        stage.addActor(attackContainer);
        potContainer=new Container<Image>(potButton).size(game.settings.buttonSize, game.settings.buttonSize).fill(true);
        potContainer.setPosition(actualWidth-200-2*game.settings.buttonSize-10, 110+(game.settings.buttonSize-140)*0.25f);
        stage.addActor(potContainer);

        potDisContainer=new Container<Image>(potDisButton).size(game.settings.buttonSize, game.settings.buttonSize).fill(true);
        potDisContainer.setPosition(actualWidth-200-2*game.settings.buttonSize-10, 110+(game.settings.buttonSize-140)*0.25f);
        stage.addActor(potDisContainer);

        // Returning true from touchDown makes scene2d send the matching touchUp to this listener,
        // so releasing the button clears the flag set on press. Each handler looks up the
        // controller through gameWorldScreen when the event fires.
        leftButton.addListener(new InputListener() {
              @Override
              public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                  game.gameWorldScreen.getController().setLeftPressed(true);
                  return true;
              }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                game.gameWorldScreen.getController().setLeftPressed(false);
            }
        });

        jumpButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.gameWorldScreen.getController().setJumpPressed(true);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                game.gameWorldScreen.getController().setJumpPressed(false);
                // Releasing jump also clears the controller's jumpHold as well as the pressed
                // flag.
                game.gameWorldScreen.getController().jumpHold=false;
            }
        });

        attackButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Attack and potion fire an action on press and only clear a flag on release,
                // whereas the movement buttons hold a pressed state while touched.
                game.gameWorldScreen.getController().doAttack();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                game.gameWorldScreen.getController().setAttack(false);
            }
        });

        potButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.gameWorldScreen.getController().doPotion();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                game.gameWorldScreen.getController().setPotion(false);
            }
        });

        rightButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.gameWorldScreen.getController().setRightPressed(true);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                game.gameWorldScreen.getController().setRightPressed(false);
            }
        });

        // The panels are built after the controls so they draw above them; the potion window is
        // added later still and draws above the panels.
        createLevelCompleteGUI();
        createDefeatGUI();

        potionWindow=new PotionsWindow(game, "", skin);
        potionWindow.setSize(POT_WINDOW_WIDTH, POT_WINDOW_HEIGHT);
        potionWindow.setPosition(actualWidth*0.5f-POT_WINDOW_WIDTH*0.5f, actualHeight*0.5f-POT_WINDOW_HEIGHT*0.5f);
        stage.addActor(potionWindow);
        potionWindow.setVisible(false);
        potionWindow.equip(game.progress.getSelectedPotion()+1);

        // Applies the platform rule to the touch controls: on Steam they stay hidden, and
        // elsewhere the potion slot matches the potion count.
        showButtons(true);


    }

    /**
     * Only makes the prebuilt window visible; its contents and equipped potion were set up in
     * createUI.
     */
    protected void showPotionWindow() {
        potionWindow.setVisible(true);

    }


    /**
     * Stops the music, starts the transition to level select with 0.5 for both transition values,
     * and saves the current slot.
     */
    public void prev(){
        game.stopCurrentMusic();
        game.screenTransition(game.gameWorldScreen, game.levelSelectScreen, 0.5f, 0.5f);
        game.progress.saveSlot(game.currentSlot);
    }

    /**
     * Acts as the main button of whichever panel is showing, checking marker actors in this order.
     * Level complete (starsBgImage) loads nextLevel, defeat reloads progress.level, and game over
     * returns to the main menu. Does nothing before init or when no panel is visible.
     */
    public void goNext(){

        if (inited){
            if (starsBgImage.isVisible()){
                game.gameWorld.load(nextLevel);
                showButtons(true);
                hideLevelComplete();
                hideDeath();
            }else if (defeatWindow.isVisible()){
                game.gameWorld.load(game.progress.level);
                showButtons(true);
                hideLevelComplete();
                hideDeath();
            }else if (gameOverMessageLabel.isVisible()){
                showButtons(true);
                hideLevelComplete();
                hideDeath();
                game.screenTransition(game.gameWorldScreen, game.mainMenuScreen, 0.5f, 0.5f);
            }
        }
    }

    /**
     * Uses the same checks as goNext, but both level complete and defeat go to level select, as
     * their map buttons do; game over still goes to the main menu.
     */
    public void goBack(){

        if (inited){
            if (starsBgImage.isVisible()){
                game.screenTransition(game.gameWorldScreen, game.levelSelectScreen, 0.5f, 0.5f);
                showButtons(true);
                hideLevelComplete();
                hideDeath();
            }else if (defeatWindow.isVisible()){
                game.screenTransition(game.gameWorldScreen, game.levelSelectScreen, 0.5f, 0.5f);
                showButtons(true);
                hideLevelComplete();
                hideDeath();
            }else if (gameOverMessageLabel.isVisible()){
                showButtons(true);
                hideLevelComplete();
                hideDeath();
                game.screenTransition(game.gameWorldScreen, game.mainMenuScreen, 0.5f, 0.5f);
            }
        }
    }




    /**
     * Builds the panel shared by level complete and game over. Only the GAME OVER title lives
     * inside the window's table. Buttons, stars and rows are stage actors placed from the window's
     * position, so they must be created after setPosition. At 1440x1080 the window's corner is
     * (370,265).
     */
    private void createLevelCompleteGUI() {

        levelCompleteWindow=new Window("", skin);
        levelCompleteWindow.setTouchable(null);
        levelCompleteWindow.setResizable(false);
        levelCompleteWindow.setMovable(false);
        levelCompleteWindow.setModal(true);
        levelCompleteWindow.setSize(LEVEL_COMPLETE_WIDTH,LEVEL_COMPLETE_HEIGHT);
        levelCompleteWindow.setPosition(actualWidth*0.5f-LEVEL_COMPLETE_WIDTH*0.5f, actualHeight*0.5f-LEVEL_COMPLETE_HEIGHT*0.5f+75);
        levelCompleteWindow.setVisible(false);
        stage.addActor(levelCompleteWindow);


        // Buttons hang 50 units below the window's bottom edge, centred on x offsets 175, 350 and
        // 525 (the quarter points of 700). At a width of 1440 the restart button is centred at
        // x=720.
        restartImage=new Image(game.getAssets().restartTex);
        restartImage.setPosition(levelCompleteWindow.getX()+350-restartImage.getWidth()*0.5f,levelCompleteWindow.getY()-50);
        restartImage.setVisible(false);

        restartImageOff=new Image(game.getAssets().gameWorldAtlas.findRegion("restart_gray"));
        restartImageOff.setPosition(levelCompleteWindow.getX()+350-restartImageOff.getWidth()*0.5f,levelCompleteWindow.getY()-50);
        restartImageOff.setVisible(false);

        nextImage=new Image(game.getAssets().nextTex);
        nextImage.setPosition(levelCompleteWindow.getX()+525-nextImage.getWidth()*0.5f,levelCompleteWindow.getY()-50);
        nextImage.setVisible(false);

        mapImage=new Image(game.getAssets().mapTex);
        mapImage.setPosition(levelCompleteWindow.getX()+175-mapImage.getWidth()*0.5f, levelCompleteWindow.getY()-50);
        mapImage.setVisible(false);

        videoImage=new Image(game.getAssets().gameWorldAtlas.findRegion("video"));
        videoImage.setPosition(levelCompleteWindow.getX()+350-videoImage.getWidth()*0.5f, levelCompleteWindow.getY()-50);
        videoImage.setVisible(false);


        gameOverImage=new Image(game.getAssets().gameWorldAtlas.findRegion("prev2"));
        gameOverImage.setPosition(levelCompleteWindow.getX()+175-gameOverImage.getWidth()*0.5f, levelCompleteWindow.getY()-50);
        gameOverImage.setVisible(false);

        // The title sits in a table cell with 375 units of bottom padding inside the window's
        // layout. It stays hidden until onGameOver.
        gameOverMessageLabel=new Label("GAME OVER", skin);
        gameOverMessageLabel.setFontScale(1.75f,1.75f);

        Table t=new Table();
        t.row();
        t.add(gameOverMessageLabel).fill().padBottom(375);
        gameOverMessageLabel.setVisible(false);
        levelCompleteWindow.add(t).fill();

        //Add to level complete window
        starsBgImage=new Image(game.getAssets().starsBgTex);
        starsBgImage.setPosition(levelCompleteWindow.getX()+350-starsBgImage.getWidth()*0.5f,levelCompleteWindow.getY()+500);
        starsBgImage.setVisible(false);


        star1Image=new Image(game.getAssets().starBigTex);
        star1Image.setPosition(levelCompleteWindow.getX()+350-star1Image.getWidth()*0.5f, levelCompleteWindow.getY()+510);
        star1Image.setVisible(false);

        star2Image=new Image(game.getAssets().starSmallTex);
        star2Image.setPosition(levelCompleteWindow.getX()+350-star2Image.getWidth()*0.5f-120, levelCompleteWindow.getY()+500);
        star2Image.setVisible(false);

        star3Image=new Image(game.getAssets().starSmallTex);
        star3Image.setPosition(levelCompleteWindow.getX()+350-star3Image.getWidth()*0.5f+120, levelCompleteWindow.getY()+500);
        star3Image.setVisible(false);

        // Three styles share the small font: blue and red backgrounds for the row tags, and
        // label-bg2 for the value boxes.
        Label.LabelStyle scoreLabelStyle;
        scoreLabelStyle=new Label.LabelStyle();
        scoreLabelStyle.background=skin.getDrawable("label-blue");
        scoreLabelStyle.font=game.getAssets().smallTextFont;

        Label.LabelStyle coinLabelStyle;
        coinLabelStyle=new Label.LabelStyle();
        coinLabelStyle.background=skin.getDrawable("label-red");
        coinLabelStyle.font=game.getAssets().smallTextFont;

        Label.LabelStyle textLabelStyle;
        textLabelStyle=new Label.LabelStyle();
        textLabelStyle.background=skin.getDrawable("label-bg2");
        textLabelStyle.font=game.getAssets().smallTextFont;

        // Each row pairs a 140-wide tag with a 455-wide value box that starts 12 units left of the
        // tag and 4 units lower. Rows sit 175, 275 and 375 units above the window's bottom edge.
        scoreLabel=new Label("Score", scoreLabelStyle);
        scoreLabel.setVisible(false);
        scoreLabel.setSize(LEVEL_COMPLETE_WIDTH*0.2f, 50);
        scoreLabel.setPosition(levelCompleteWindow.getX()+LEVEL_COMPLETE_WIDTH*0.175f+12, levelCompleteWindow.getY()+175);

        // The starting texts are overwritten by onLevelComplete or onGameOver before the rows are
        // shown.
        scoreTextLabel=new Label("     1544", textLabelStyle);
        scoreTextLabel.setVisible(false);
        scoreTextLabel.setAlignment(Align.center);
        scoreTextLabel.setSize(LEVEL_COMPLETE_WIDTH*0.65f, 60);
        scoreTextLabel.setPosition(levelCompleteWindow.getX()+LEVEL_COMPLETE_WIDTH*0.175f, levelCompleteWindow.getY()+175-4);

        coinCLabel=new Label("Coins", coinLabelStyle);
        coinCLabel.setVisible(false);
        coinCLabel.setSize(LEVEL_COMPLETE_WIDTH*0.2f, 50);
        coinCLabel.setPosition(levelCompleteWindow.getX()+LEVEL_COMPLETE_WIDTH*0.175f+12, levelCompleteWindow.getY()+275);

        coinTextLabel=new Label("     34", textLabelStyle);
        coinTextLabel.setVisible(false);
        coinTextLabel.setAlignment(Align.center);
        coinTextLabel.setSize(LEVEL_COMPLETE_WIDTH*0.65f, 60);
        coinTextLabel.setPosition(levelCompleteWindow.getX()+LEVEL_COMPLETE_WIDTH*0.175f, levelCompleteWindow.getY()+275-4);

        timeLabel=new Label("Time", coinLabelStyle);
        timeLabel.setVisible(false);
        timeLabel.setSize(LEVEL_COMPLETE_WIDTH*0.2f, 50);
        timeLabel.setPosition(levelCompleteWindow.getX()+LEVEL_COMPLETE_WIDTH*0.175f+12, levelCompleteWindow.getY()+375);

        timeTextLabel=new Label("     64", textLabelStyle);
        timeTextLabel.setVisible(false);
        timeTextLabel.setAlignment(Align.center);
        timeTextLabel.setSize(LEVEL_COMPLETE_WIDTH*0.65f, 60);
        timeTextLabel.setPosition(levelCompleteWindow.getX()+LEVEL_COMPLETE_WIDTH*0.175f, levelCompleteWindow.getY()+375-4);

        // Value boxes are added before the tags, so each tag draws over the left end of its box;
        // the stars are added last and draw over everything else in the panel.
        stage.addActor(restartImage);
        stage.addActor(restartImageOff);
        stage.addActor(nextImage);
        stage.addActor(mapImage);
        stage.addActor(videoImage);
        stage.addActor(gameOverImage);

        stage.addActor(scoreTextLabel);
        stage.addActor(coinTextLabel);
        stage.addActor(timeTextLabel);
        stage.addActor(scoreLabel);
        stage.addActor(coinCLabel);
        stage.addActor(timeLabel);

        stage.addActor(starsBgImage);
        stage.addActor(star1Image);
        stage.addActor(star2Image);
        stage.addActor(star3Image);

        // Every panel button resets the HUD the same way: touch controls back, both panels hidden,
        // then either a level load or a screen transition. This one leads to the main menu.
        gameOverImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showButtons(true);
                hideLevelComplete();
                hideDeath();
                game.screenTransition(game.gameWorldScreen, game.mainMenuScreen, 0.5f, 0.5f);
            }
        });

        mapImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.screenTransition(game.gameWorldScreen, game.levelSelectScreen, 0.5f, 0.5f);
                showButtons(true);
                hideLevelComplete();
                hideDeath();
            }
        });

        videoImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                askShowVideo();
            }
        });

        // Next loads the nextLevel stored by onLevelComplete, while restart below reloads
        // progress.level.
        nextImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.gameWorld.load(nextLevel);
                showButtons(true);
                hideLevelComplete();
                hideDeath();
            }
        });
        restartImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.gameWorld.load(game.progress.level);
                showButtons(true);
                hideLevelComplete();
                hideDeath();
            }
        });

    }

    /**
     * Asks before playing a rewarded video. Yes shows the game-over video ad, and both answers
     * report the choice to the session's video metric.
     */
    protected void askShowVideo() {
        MyIconDialog d =new MyIconDialog("", skin, "dialog",new Image(game.getAssets().gameWorldAtlas.findRegion("video"))){

            @Override
            protected void result(Object object) {

                // result receives the object bound to the chosen button or key: true for Yes and
                // Enter, false for No and the other bound key.
                if ((Boolean)object){
                    game.showGameOverVideoAd();
                    game.session.updateVideoMetric(true);
                }else{
                    game.session.updateVideoMetric(false);
                }
            }
        };
        // Defaults are set before the text and buttons are added, because a table's defaults only
        // apply to cells created afterwards. This gives each button a width of 200 and 25 units of
        // side padding.
        d.getButtonTable().defaults().padLeft(25).padRight(25).width(200);
        d.getContentTable().defaults().center();
        d
        .text("\n     Watch a short video     \nGet one Free Extra Life!\n\n")
            .button("Yes", true)
            .button("No", false)
            .key(Input.Keys.ENTER, true)
            .key(131, false).show(stage);
        d.getContentTable().defaults().center();
        d.getButtonTable().defaults().padLeft(25).padRight(25).width(200);




    }

    /**
     * Builds the defeat panel the same way: the DEFEATED title inside the window, everything else
     * as stage actors placed from the window's corner. At 1440x1080 the 550x400 window's corner is
     * (445,415), and its buttons are centred at offsets 110, 275 and 440, 50 units below it.
     */
    private void createDefeatGUI() {
        defeatWindow=new Window("", skin);
        defeatWindow.setTouchable(null);
        defeatWindow.setResizable(false);
        defeatWindow.setMovable(false);
        defeatWindow.setModal(true);
        defeatWindow.setSize(DEFEAT_WINDOW_WIDTH,DEFEAT_WINDOW_HEIGHT);
        defeatWindow.setPosition(actualWidth*0.5f-DEFEAT_WINDOW_WIDTH*0.5f, actualHeight*0.5f-DEFEAT_WINDOW_HEIGHT*0.5f+75);
        defeatWindow.setVisible(false);
        stage.addActor(defeatWindow);

        defeatMessageLabel=new Label("DEFEATED", skin);
        defeatMessageLabel.setFontScale(1.5f,1.5f);

        Table t=new Table();
        t.row();
        t.add(defeatMessageLabel).fill().padBottom(130);
        defeatWindow.add(t).fill();

        //Add to defeat window
        shopImage=new Image(game.getAssets().gemshopTex);
        shopImage.setPosition(defeatWindow.getX()+440-shopImage.getWidth()*0.5f, defeatWindow.getY()-50);
        shopImage.setVisible(false);

        restartDeathImage=new Image(game.getAssets().restartTex);
        restartDeathImage.setPosition(defeatWindow.getX()+275-restartDeathImage.getWidth()*0.5f,defeatWindow.getY()-50);
        restartDeathImage.setVisible(false);


        mapDeathImage=new Image(game.getAssets().mapTex);
        mapDeathImage.setPosition(defeatWindow.getX()+110-mapDeathImage.getWidth()*0.5f, defeatWindow.getY()-50);
        mapDeathImage.setVisible(false);

        Label.LabelStyle scoreLabelStyle;
        scoreLabelStyle=new Label.LabelStyle();
        scoreLabelStyle.background=skin.getDrawable("label-blue");
        scoreLabelStyle.font=game.getAssets().smallTextFont;

        Label.LabelStyle textLabelStyle;
        textLabelStyle=new Label.LabelStyle();
        textLabelStyle.background=skin.getDrawable("label-bg2");
        textLabelStyle.font=game.getAssets().smallTextFont;

        // Lives row: a 137.5-wide tag over a 357.5-wide box, 125 units above the window's bottom
        // edge. onDeath fills in the box text.
        livesLabel=new Label("Lives", scoreLabelStyle);
        livesLabel.setVisible(false);
        livesLabel.setSize(DEFEAT_WINDOW_WIDTH*0.25f, 50);
        livesLabel.setPosition(defeatWindow.getX()+DEFEAT_WINDOW_WIDTH*0.175f+21, defeatWindow.getY()+125);

        livesTextLabel=new Label("     1544", textLabelStyle);
        livesTextLabel.setVisible(false);
        livesTextLabel.setAlignment(Align.center);
        livesTextLabel.setSize(DEFEAT_WINDOW_WIDTH*0.65f, 60);
        livesTextLabel.setPosition(defeatWindow.getX()+DEFEAT_WINDOW_WIDTH*0.175f, defeatWindow.getY()+125-4);

        stage.addActor(shopImage);
        stage.addActor(restartDeathImage);
        stage.addActor(mapDeathImage);

        stage.addActor(livesTextLabel);
        stage.addActor(livesLabel);

        mapDeathImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.screenTransition(game.gameWorldScreen, game.levelSelectScreen, 0.5f, 0.5f);
                showButtons(true);
                hideLevelComplete();
                hideDeath();
            }
        });
        restartDeathImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.gameWorld.load(game.progress.level);
                showButtons(true);
                hideLevelComplete();
                hideDeath();
            }
        });

        shopImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showGemShopWindow();
            }
        });


    }

    /**
     * Creates a new full-screen GemShopWindow on every call, stores it on game and adds it last so
     * it draws above the whole HUD, then records the visit in the session.
     */
    public void showGemShopWindow() {

        game.gemShopWindow=new GemShopWindow(game, "", game.getAssets().skin, false);
        game.gemShopWindow.setSize(actualWidth, actualHeight);
        game.gemShopWindow.setPosition(0, 0);
        game.gemShopWindow.setVisible(true);
        stage.addActor(game.gemShopWindow);

        game.session.updateGemShopVisits();

    }

    /**
     * Shows the left, right, attack, jump and potion buttons
     * @param show
     */
    private void showButtons(boolean show) {
        // On Steam all six containers are hidden whatever show says. Elsewhere the four movement
        // and action buttons follow show, and when showing, the potion slot is handed to
        // updatePotions so it shows the usable or the disabled image.
        if (game.getPlatform()==Globals.PLATFORM_STEAM){
            leftContainer.setVisible(false);
            rightContainer.setVisible(false);
            jumpContainer.setVisible(false);
            attackContainer.setVisible(false);
            potContainer.setVisible(false);
            potDisContainer.setVisible(false);
        }else{
            leftContainer.setVisible(show);
            rightContainer.setVisible(show);
            jumpContainer.setVisible(show);
            attackContainer.setVisible(show);
            if (show){
                updatePotions();
            }else{
                potContainer.setVisible(false);
                potDisContainer.setVisible(false);
            }

        }
    }

    /**
     * Must run every frame. act advances the banner slides and dialogs before draw renders them;
     * the runnables queued after a slide only fire through act.
     */
    public void update(float delta){
        stage.act(delta);
        stage.draw();
    }

    /**
     * Takes one of three paths. Level 38 leaves for the credits screen. Levels at or above
     * START_BONUS_MAPS load the given level at once with no panel. Other levels freeze play and
     * fill the level-complete panel with score, stars and stats. showAd runs on the last two
     * paths.
     */
    public void onLevelComplete(int level){

        if (level==38){

            // Controls are hidden, the controller manager switched off and actions stopped before
            // the transition starts; the controls are shown again right after the transition call.
            showButtons(false);
            if (game.getCtrlManager()!=null){
                game.getCtrlManager().setState(ControllerManager.OFF);
            }
            game.gameWorldScreen.getController().stopAllActions();
            game.stopCurrentMusic();
            game.playMusic(Assets.MUSIC_MAIN_MENU);
            game.screenTransition(game.gameWorldScreen, new CreditsScreen(game, 0), 0.5f, 0.5f);
            showButtons(true);

        }else{
            showAd();

            if (level>=Globals.START_BONUS_MAPS){
                game.gameWorld.load(level);
            }else{
                game.stopCurrentMusic();
                game.playSFX(game.getAssets().sfxLevel);
                showButtons(false);
                if (game.getCtrlManager()!=null){
                    game.getCtrlManager().setState(ControllerManager.OFF);
                }
                game.gameWorldScreen.getController().stopAllActions();
                levelCompleteWindow.setVisible(true);
                if (game.gameWorld.level>=Globals.START_BONUS_MAPS){
                    restartImageOff.setVisible(true);
                }else{
                    restartImage.setVisible(true);
                }
                starsBgImage.setVisible(true);

                // Score is coins times the larger of 5 and 200 minus the time, truncated. 20 coins
                // at time 50 gives 20*150 = 3000, while at time 198 it gives 20*5 = 100.
                int score=(int) (game.progress.levelCoins*Math.max(5.0f, 200.0f-game.progress.levelTime));
                // Stars compare coins*(300 - time) with levelMaxCoins*300 scaled by 0.55, 0.25 and
                // 0.1. With 40 coins available and 30 collected, time 60 gives 7200 > 6600 for
                // three stars; time 120 gives 5400, above 3000, for two. With levelMaxCoins above
                // zero, a time of 300 or more gives no stars.
                int stars=0;

                if (game.progress.levelMaxCoins*300*0.55f
                        < game.progress.levelCoins*(300-game.progress.levelTime)){
                    stars=3;
                }else if(game.progress.levelMaxCoins*300*0.25f
                        < game.progress.levelCoins*(300-game.progress.levelTime)){
                    stars=2;
                }else if(game.progress.levelMaxCoins*300*0.1f
                        < game.progress.levelCoins*(300-game.progress.levelTime)){
                    stars=1;
                }

                // Progress stores stars and score under progress.level, while the quest manager is
                // given the level parameter.
                game.progress.updateStarsForLevel(stars, game.progress.level);
                game.progress.updateScoreAndAchivForLevel(score, game.progress.level);
                game.questManager.updateLevelComplete(level, stars);

                // Star images add up: two stars shows star2 and star1 but not star3, and zero
                // stars shows only the background.
                if (stars>=3){
                    star3Image.setVisible(true);
                }
                if (stars>=2){
                    star2Image.setVisible(true);
                }
                if (stars>=1){
                    star1Image.setVisible(true);
                }
                mapImage.setVisible(true);
                nextImage.setVisible(true);
                scoreTextLabel.setVisible(true);
                // Leading spaces push each centred value to the right, clear of the tag drawn over
                // the left end of its box.
                scoreTextLabel.setText("          "+score);
                coinTextLabel.setVisible(true);
                coinTextLabel.setText("          "+game.progress.levelCoins);
                timeTextLabel.setVisible(true);
                timeTextLabel.setText("          "+(int)game.progress.levelTime);
                // Tags are reset to their level-complete text, size and position because
                // onGameOver relabels and widens them.
                scoreLabel.setText("Score");
                scoreLabel.setSize(LEVEL_COMPLETE_WIDTH*0.2f, 50);
                scoreLabel.setPosition(levelCompleteWindow.getX()+LEVEL_COMPLETE_WIDTH*0.175f+12, levelCompleteWindow.getY()+175);
                scoreLabel.setVisible(true);
                coinCLabel.setText("Coins");
                coinCLabel.setSize(LEVEL_COMPLETE_WIDTH*0.2f, 50);
                coinCLabel.setPosition(levelCompleteWindow.getX()+LEVEL_COMPLETE_WIDTH*0.175f+12, levelCompleteWindow.getY()+275);
                coinCLabel.setVisible(true);
                timeLabel.setText("Time");
                timeLabel.setSize(LEVEL_COMPLETE_WIDTH*0.2f, 50);
                timeLabel.setPosition(levelCompleteWindow.getX()+LEVEL_COMPLETE_WIDTH*0.175f+12, levelCompleteWindow.getY()+375);
                timeLabel.setVisible(true);

                nextLevel=level;

                System.out.println("### Level COMPLETE ("+level+") Time="+game.progress.levelTime+", Coins="+game.progress.levelCoins+"/"+game.progress.levelMaxCoins);
            }

        }

    }


    /**
     * Shows an interstitial only after level 5 and when more than AD_TIME_INTERVAL milliseconds
     * have passed since the last ad, then restamps the time. It reads progress.level, not the
     * level passed to onLevelComplete.
     */
    private void showAd() {
        System.out.println("SHOW ADS? level="+game.progress.level+", time="+(System.currentTimeMillis()-game.getLastAdTime()));
        if (game.progress.level>5 && (System.currentTimeMillis()-game.getLastAdTime())>Globals.AD_TIME_INTERVAL){
            game.adRequestHandler.showInterstitialAd();
            game.setLastAdTime(System.currentTimeMillis());
        }

    }

    /**
     * Freezes play, records the used life, resets health to 3 in both progress and the player, and
     * saves before picking a panel. It shows game over when lives are zero or fewer, and otherwise
     * the defeat panel with the remaining lives.
     */
    public void onDeath(){

        showButtons(false);
        if (game.getCtrlManager()!=null){
            game.getCtrlManager().setState(ControllerManager.OFF);
        }
        game.gameWorldScreen.getController().stopAllActions();
        game.progress.updateLivesUsed();

        game.progress.health=3;
        game.gameWorld.getPlayer().setHealth(3);

        game.progress.saveSlot(game.currentSlot);



        if (game.progress.lives<=0){
            onGameOver();
        }else{
            game.stopCurrentMusic();
            game.playSFX(game.getAssets().sfxLifeOver);
            // shopImage is shared with the game-over panel, which moves it to the level-complete
            // window's right slot, so it is put back at the defeat window's offset 440 each time.
            shopImage.setPosition(defeatWindow.getX()+440-shopImage.getWidth()*0.5f, defeatWindow.getY()-50);
            defeatWindow.setVisible(true);
            restartDeathImage.setVisible(true);
            mapDeathImage.setVisible(true);
            shopImage.setVisible(true);
            livesTextLabel.setVisible(true);
            livesTextLabel.setText("          "+game.progress.lives);
            livesLabel.setVisible(true);
        }




    }

    /**
     * init calls this while progress.level is 1. It hides the controls, switches the controller
     * manager off, plays the player's death animation, marks damage and sets a 2.5 immune timer,
     * then hands the restore of control to a background thread.
     */
    public void onIntroScene() {
        System.out.println("Intro");
        showButtons(false);
        if (game.getCtrlManager()!=null){
            game.getCtrlManager().setState(ControllerManager.OFF);
        }

        game.gameWorldScreen.getController().stopAllActions();
        game.gameWorld.player.getAnimationCtrl().animate("death", 1, 10.0f, null, 0.0f);
        game.gameWorld.player.getAnimationCtrl().queue(null, -1, 0.1f, null, 0.0f);

        game.gameWorldScreen.getController().setDamage(true);
        game.gameWorld.player.setImmuneTimer(2.5f);

        // 25 sleeps of 100 ms make about 2.5 s, the same as the immune timer above. An interrupt
        // is only logged and the loop still counts the 100 ms. The buttons and control state are
        // then restored on the render thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int waited=0;
                while(waited<2500){
                    long delta=100;
                    try {
                        Thread.sleep(delta);// 1000 milliseconds is one second.
                    } catch(InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    waited+=delta;
                }
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        showButtons(true);
                        if (game.getCtrlManager()!=null){
                            // Control resumes in the MOVEMENT state together with the touch
                            // buttons.
                            game.getCtrlManager().setState(ControllerManager.MOVEMENT);
                        }
                    }
                });
            }
        }).start();

    }


    /**
     * Turns the shared panel into a game-over summary. The three rows are relabelled Total Score,
     * Max Level and Lives Used, with tags widened from 140 to 210, and the shop button moves to
     * offset 525. The video button shows on every platform except Steam.
     */
    private void onGameOver() {
        levelCompleteWindow.setVisible(true);
        game.stopCurrentMusic();
        game.playSFX(game.getAssets().sfxGameOver);
        int score=game.progress.totalScore;

        shopImage.setPosition(levelCompleteWindow.getX()+525-shopImage.getWidth()*0.5f, levelCompleteWindow.getY()-50);

        gameOverMessageLabel.setVisible(true);
        gameOverImage.setVisible(true);
        shopImage.setVisible(true);

        if (game.getPlatform()!=Globals.PLATFORM_STEAM){
            videoImage.setVisible(true);
        }

        scoreTextLabel.setVisible(true);
        // Fifteen leading spaces, instead of the ten used on level complete, keep the numbers
        // clear of the wider tags.
        scoreTextLabel.setText("               "+score);
        coinTextLabel.setVisible(true);
        coinTextLabel.setText("               "+game.progress.maxLevel);
        timeTextLabel.setVisible(true);
        timeTextLabel.setText("               "+game.progress.livesUsed);

        scoreLabel.setText("Total Score");
        scoreLabel.setSize(LEVEL_COMPLETE_WIDTH*0.3f, 50);
        scoreLabel.setPosition(levelCompleteWindow.getX()+LEVEL_COMPLETE_WIDTH*0.175f+12, levelCompleteWindow.getY()+175);
        scoreLabel.setVisible(true);
        coinCLabel.setText("Max Level");
        coinCLabel.setSize(LEVEL_COMPLETE_WIDTH*0.3f, 50);
        coinCLabel.setPosition(levelCompleteWindow.getX()+LEVEL_COMPLETE_WIDTH*0.175f+12, levelCompleteWindow.getY()+275);
        coinCLabel.setVisible(true);
        timeLabel.setText("Lives Used");
        timeLabel.setSize(LEVEL_COMPLETE_WIDTH*0.3f, 50);
        timeLabel.setPosition(levelCompleteWindow.getX()+LEVEL_COMPLETE_WIDTH*0.175f+12, levelCompleteWindow.getY()+375);
        timeLabel.setVisible(true);
    }

    /**
     * Hides every actor of the shared panel in both its level-complete and game-over forms and
     * drops keyboard focus. shopImage is left to hideDeath, which is why the handlers call both.
     */
    public void hideLevelComplete() {
        levelCompleteWindow.setVisible(false);
        restartImage.setVisible(false);
        restartImageOff.setVisible(false);
        mapImage.setVisible(false);
        nextImage.setVisible(false);
        scoreTextLabel.setVisible(false);
        coinTextLabel.setVisible(false);
        timeTextLabel.setVisible(false);
        scoreLabel.setVisible(false);
        coinCLabel.setVisible(false);
        timeLabel.setVisible(false);
        starsBgImage.setVisible(false);
        star1Image.setVisible(false);
        star2Image.setVisible(false);
        star3Image.setVisible(false);
        stage.setKeyboardFocus(null);
        videoImage.setVisible(false);
        gameOverImage.setVisible(false);
        gameOverMessageLabel.setVisible(false);
    }

    /**
     * Hides the defeat panel, its buttons and lives row, plus the shared shop button, and drops
     * keyboard focus.
     */
    public void hideDeath(){
        defeatWindow.setVisible(false);
        restartDeathImage.setVisible(false);
        mapDeathImage.setVisible(false);
        shopImage.setVisible(false);
        livesTextLabel.setVisible(false);
        livesLabel.setVisible(false);
        stage.setKeyboardFocus(null);
    }

    /**
     * Only the bottom banner shows conversation text; an empty string is used to clear it before
     * the slide-out.
     */
    public void updateConversation(String str){
        convLabelBottom.setText(str);
    }

    public void updateCoins(int coins){
        coinLabel.setText(coins+"");
    }

    public void updateLives(int lives){
        livesLeftLabel.setText("x "+lives);
    }

    /**
     * Walks the first getMaxHealth() indices: indices below health show the red heart and the rest
     * the gray one. With a maximum of 4 and health 2, indices 0-1 are red and 2-3 gray; indices
     * past the maximum keep their previous visibility.
     */
    public void updateHealth(int health){
        System.out.println("upd health");
        for (int i=0; i<game.getMaxHealth(); i++){
            if (i<health){
                hearthOn.get(i).setVisible(true);
                hearthOff.get(i).setVisible(false);
            }else{
                hearthOn.get(i).setVisible(false);
                hearthOff.get(i).setVisible(true);
            }
        }
    }

    public void updateGems(int gems){
        gemLabel.setText(gems+"");
    }

    /**
     * Like updateHealth, but it covers every heart slot and reads health and maxHealth from
     * progress. Slots at or beyond maxHealth are hidden entirely, so with a maxHealth of 3 only
     * three hearts remain. Does nothing before init.
     */
    public void updateMaxHealth() {
        if (inited){
            for (int i=0; i<Globals.MAX_HEARTHS; i++){
                if (i>=game.progress.maxHealth){
                    hearthOn.get(i).setVisible(false);
                    hearthOff.get(i).setVisible(false);
                }else{
                    if (i<game.progress.health){
                        hearthOn.get(i).setVisible(true);
                        hearthOff.get(i).setVisible(false);
                    }else{
                        hearthOn.get(i).setVisible(false);
                        hearthOff.get(i).setVisible(true);
                    }
                }

            }

        }
    }

    /**
     * Builds the UI on the first call only and then syncs the status row from progress. It starts
     * the intro sequence on every call made while progress.level is 1.
     */
    public void init() {
        System.out.print("UISTAGE init");

        if (inited==false){
            createUI();
            inited=true;
            updateAllCollectibles();

        }
        if (game.progress.level==1){
            onIntroScene();
        }



    }

    /**
     * Hides the controls and slides both banners in. Once the bottom slide ends, 0.7 seconds of
     * stage time later as driven by update, it advances the boss conversation.
     */
    public void startBossConversation() {
        showButtons(false);
        animateInAndExecBottom(convLabelBottom, new Runnable() {
            @Override
            public void run() {
                game.gameWorldScreen.getBossConversationCtrl().advance();
            }
        });
        animateInTop(convLabelTop);
    }

    /**
     * Clears the text so the banner leaves empty, then slides both banners out. After the bottom
     * slide it restores the controls and ends the boss conversation. Boss battle music starts at
     * once, not after the slide.
     */
    public void endBossConversation() {

        updateConversation("");
        animateOutAndExecBottom(convLabelBottom,new Runnable() {
            @Override
            public void run() {
                showButtons(true);
                game.gameWorldScreen.getBossConversationCtrl().endConversation();
            }
        });
        animateOutTop(convLabelTop);
        game.playMusic(Assets.MUSIC_BOSS_BATTLE);
    }

    /**
     * Same sequence as startBossConversation, but the bottom slide advances the regular
     * conversation controller.
     */
    public void startConversation() {

        showButtons(false);
        animateInAndExecBottom(convLabelBottom,new Runnable() {
            @Override
            public void run() {
                game.gameWorldScreen.getConversationCtrl().advance();
            }
        });
        animateInTop(convLabelTop);
    }


    /**
     * Slides both banners out empty; after the bottom slide the controls return and the regular
     * conversation controller is ended.
     */
    public void endConversation() {
        updateConversation("");
        animateOutAndExecBottom(convLabelBottom,new Runnable() {
            @Override
            public void run() {
                showButtons(true);
                game.gameWorldScreen.getConversationCtrl().endConversation();
            }
        });
        animateOutTop(convLabelTop);
    }

    /**
     * Snaps the actor just below the view, at -21% of the height (one percent past its 20%
     * height), then fades it up to y=0 over 0.7 seconds and runs the runnable once it arrives.
     */
    public void animateInAndExecBottom(Actor actor, Runnable runnable){
        actor.setVisible(true);
        actor.setPosition(0, -actualHeight*0.21f);

        actor.removeAction(moveToActionBottom);
        moveToActionBottom.reset();
        moveToActionBottom.setTime(0.0f);
        moveToActionBottom.setPosition(0, 0);
        moveToActionBottom.setInterpolation(Interpolation.fade);
        moveToActionBottom.setDuration(0.7f);
        actor.addAction(Actions.sequence(moveToActionBottom, Actions.run(runnable)));
    }

    /**
     * Slides from wherever the actor is now down to -21% of the height, then runs the runnable.
     * The actor stays visible, just off-screen.
     */
    public void animateOutAndExecBottom(Actor actor, Runnable runnable){
        actor.setVisible(true);
        actor.removeAction(moveToActionBottom);
        moveToActionBottom.reset();
        moveToActionBottom.setTime(0.0f);
        moveToActionBottom.setPosition(0, -actualHeight*0.21f);
        moveToActionBottom.setInterpolation(Interpolation.fade);
        moveToActionBottom.setDuration(0.7f);
        actor.addAction(Actions.sequence(moveToActionBottom, Actions.run(runnable)));
    }

    /**
     * toFront makes the top banner draw above all other actors. At a height of 1080 it starts at
     * y=1090.8 and stops at 864.
     */
    public void animateInTop(Actor actor){
        actor.setVisible(true);
        actor.toFront();
        actor.setPosition(0, actualHeight*1.01f);
        actor.removeAction(moveToActionTop);
        moveToActionTop.reset();
        moveToActionTop.setTime(0.0f);
        moveToActionTop.setPosition(0, actualHeight*0.8f);
        moveToActionTop.setInterpolation(Interpolation.fade);
        moveToActionTop.setDuration(0.7f);
        actor.addAction(moveToActionTop);
    }

    /**
     * Returns the top banner to 101% of the height, with no completion callback.
     */
    public void animateOutTop(Actor actor){
        actor.setVisible(true);
        actor.removeAction(moveToActionTop);
        moveToActionTop.reset();
        moveToActionTop.setTime(0.0f);
        moveToActionTop.setPosition(0, actualHeight*1.01f);
        moveToActionTop.setInterpolation(Interpolation.fade);
        moveToActionTop.setDuration(0.7f);
        actor.addAction(moveToActionTop);
    }

    /**
     * Copies coins, gems, lives, health and potion availability from progress into the HUD; init
     * calls it right after the first build.
     */
    public void updateAllCollectibles(){
        updateCoins(game.progress.coins);
        updateGems(game.progress.gems);
        updateLives(game.progress.lives);
        updateHealth(game.progress.health);
        updatePotions();
    }

    /**
     * Outside Steam, shows the usable potion button when getPots() is above zero and the gray one
     * otherwise. On Steam both containers are left as they are.
     */
    public void updatePotions() {
        if (game.getPlatform()!=Globals.PLATFORM_STEAM){
            if (game.getPots()>0){
                potContainer.setVisible(true);
                potDisContainer.setVisible(false);
            }else{
                potContainer.setVisible(false);
                potDisContainer.setVisible(true);
            }
        }
    }

    /**
     * Rebuilds the containers with the current buttonSize, using the same position formulas as
     * createUI, and shows them as the old ones were shown. Does nothing before init.
     */
    public void updateUISize(){
        if (inited){
            // Visibility is read before the old containers are removed, so showButtons can apply
            // it to the new ones.
            boolean shown=leftContainer.isVisible();
            leftContainer.remove();
            leftContainer=new Container<Image>(leftButton).size(game.settings.buttonSize, game.settings.buttonSize).fill(true);
            leftContainer.setPosition(200, 135+(game.settings.buttonSize-140)*0.3f);
            // addActor appends, so each new container draws above actors added earlier, including
            // the panels and the potion window.
            stage.addActor(leftContainer);
            rightContainer.remove();
            rightContainer=new Container<Image>(rightButton).size(game.settings.buttonSize, game.settings.buttonSize).fill(true);
            rightContainer.setPosition(game.settings.buttonSize*1+200+5, (game.settings.buttonSize-140)*0.25f+110);
            stage.addActor(rightContainer);
            jumpContainer.remove();
            jumpContainer=new Container<Image>(jumpButton).size(game.settings.buttonSize, game.settings.buttonSize).fill(true);
            jumpContainer.setPosition(actualWidth-200, 135+(game.settings.buttonSize-140)*0.3f);
            stage.addActor(jumpContainer);
            attackContainer.remove();
            attackContainer=new Container<Image>(attackButton).size(game.settings.buttonSize, game.settings.buttonSize).fill(true);
            attackContainer.setPosition(actualWidth-200-game.settings.buttonSize-5, (game.settings.buttonSize-140)*0.25f+110);
            stage.addActor(attackContainer);
            potContainer.remove();
            potContainer=new Container<Image>(potButton).size(game.settings.buttonSize, game.settings.buttonSize).fill(true);
            potContainer.setPosition(actualWidth-200-2*game.settings.buttonSize-10, (game.settings.buttonSize-140)*0.25f+110);
            stage.addActor(potContainer);
            potDisContainer.remove();
            potDisContainer=new Container<Image>(potDisButton).size(game.settings.buttonSize, game.settings.buttonSize).fill(true);
            potDisContainer.setPosition(actualWidth-200-2*game.settings.buttonSize-10, (game.settings.buttonSize-140)*0.25f+110);
            stage.addActor(potDisContainer);
            showButtons(shown);
        }


    }


}
