/*
 * Runs the in-game screen. create() derives the world size and camera distance from the screen
 * size, then builds a 2D parallax background, a perspective 3D scene with model and shadow
 * batches, a particle system and a UI stage behind an input multiplexer. Each render call advances
 * the game world and its entities in fixed 1/75 s steps, then draws the parallax, optional physics
 * debug, shadow pass, visible models, particles and UI in that order. Lighting is rebuilt from
 * shared ambient and sun fields, and swaps of the shadow light are deferred to the render thread.
 * reset() drops per-level lights, particles, render objects and pooled projectiles.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.BossConversationController;
import com.evvarel.game.platformer.CharacterController;
import com.evvarel.game.platformer.ConversationController;
import com.evvarel.game.platformer.EditorController;
import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.RenderObject;
import com.evvarel.game.platformer.parallax.ParallaxBackground;
import com.evvarel.game.platformer.parallax.ParallaxLayer;
import com.evvarel.game.platformer.parallax.TextureRegionParallaxLayer;
import com.evvarel.game.platformer.parallax.Utils;
import com.evvarel.game.utils.AdditiveParticleBatch;
import com.evvarel.game.utils.CullingParticleSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleShader;
import com.badlogic.gdx.graphics.g3d.particles.batches.BillboardParticleBatch;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.shaders.DepthShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/**
 * Owns the GL resources that dispose() releases: the sprite batch, both model batches, the debug
 * renderer and the shadow light. Controllers, cameras and stages are built once, from the
 * constructor.
 */
public class GameWorldScreen implements MyScreen {

    private PlatformerGame game;

    private TextureRegionParallaxLayer layer0;
    private TextureRegionParallaxLayer layer1;
    private TextureRegionParallaxLayer layer2;

    private SpriteBatch batch;
    /**
     * Sized in world units by setToOrtho, so the parallax and the Box2D debug view are both drawn
     * in world meters. updateCameraPosition moves it to follow the player.
     */
    public OrthographicCamera parallaxCamera;
    private GamePlayCamera perspectiveCamera;
    private ParallaxBackground parallaxBackground;
    private Box2DDebugRenderer renderer;
    private CharacterController controller;
    private ConversationController conversationCtrl;
    private BossConversationController bossConversationCtrl;

    private UIStage uiStage;
    /**
     * The UI stage sits at index 0, so it sees input before the character controller at index 1.
     * show() installs this multiplexer.
     */
    public InputMultiplexer gamePlayCtrl;
    public ScreenShake screenShake;

    private Environment environment;
    private ModelBatch modelBatch;
    private ModelBatch shadowBatch;
    private Array<RenderObject> renderObjects;
    private DirectionalShadowLight shadowLight;

    /**
     * The ambient, sun colour and sun direction objects are shared state. Every lighting rebuild
     * reads them, and the getters below hand out these same instances.
     */
    private Color ambientColor = new Color(1.f, 1.f, 1.f, 1.f);
    private Color sunColor = new Color(1.f, 1.f, 1.f, 1.f);
    private Vector3 sunDirection = new Vector3(0.7f, -0.6f, -0.5f);

    public EditorController editCtrl;

    Vector3 position = new Vector3();
    Vector3 modelInstPos = new Vector3();

    public CullingParticleSystem particleSystem;
    private BillboardParticleBatch billboardParticleBatch;

    public boolean debug = false;

    /**
     * Null while shadows are on, because the shadow light takes the sun's place in the
     * environment.
     */
    private DirectionalLight sunLight;
    /**
     * The first frame after a load only initialises the UI and draws nothing else.
     */
    private boolean firstRender = true;

    /**
     * Fixed simulation step of about 0.01333 s. Leftover frame time is carried over in
     * accumulator.
     */
    private float dt = 1 / 75f;
    private float accumulator;
    /**
     * Scratch vector that every isVisibleInFrustum call overwrites.
     */
    private Vector3 miPos = new Vector3();

    /**
     * Tracks the lights added through addLight so reset() can remove them. removeLight alone does
     * not take a light off this list.
     */
    private Array<PointLight> levelLights = new Array<PointLight>();

    public GameWorldScreen(PlatformerGame platformerGame) {
        game = platformerGame;
        // create() reads game.worldHeight, so the game must set it before constructing this
        // screen.
        create();
    }

    public void addLight(PointLight light) {
        environment.add(light);
        levelLights.add(light);
    }

    public void create() {
        // set world size
        game.worldWidth = Utils.calculateOtherDimension(Utils.WH.height, game.worldHeight, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        game.hWorldHeight = game.worldHeight * 0.5f;
        game.hWorldWidth = game.worldWidth * 0.5f;
        // half of the 67 degree field of view, in radians
        game.cameraDistanceMeters = game.hWorldHeight / (float) Math.tan(Globals.FOV * 0.5f * Globals.DEGTORAD);

        // Ratio of Globals.DISTANCE, where create3DStage places the perspective camera, to the
        // distance computed above.
        game.worldFactor = Globals.DISTANCE / game.cameraDistanceMeters;
        System.out.println("w,h=" + game.worldWidth + "," + game.worldHeight + ", dist=" + game.cameraDistanceMeters + ", factor=" + game.worldFactor);

        batch = new SpriteBatch();
        renderer = new Box2DDebugRenderer();
        parallaxCamera = new OrthographicCamera();
        parallaxCamera.setToOrtho(false, game.worldWidth, game.worldHeight);
        parallaxCamera.update();

        controller = new CharacterController(game);
        conversationCtrl = new ConversationController(game);
        bossConversationCtrl = new BossConversationController(game);

        // Must come after the world size is set. The asset array needs at least three regions.
        createLayers(game.getAssets().backgroundParallax);
        // Builds the perspective camera before the particle system, because the billboard batch is
        // given that camera.
        create3DStage();
        uiStage = new UIStage(game);
        gamePlayCtrl = new InputMultiplexer();
        gamePlayCtrl.addProcessor(0, uiStage.stage);
        gamePlayCtrl.addProcessor(1, controller);

        screenShake = new ScreenShake();
    }

    private void createParticleSystem() {
        particleSystem = new CullingParticleSystem(game);
        billboardParticleBatch = new AdditiveParticleBatch(ParticleShader.AlignMode.Screen, true, 100);
        billboardParticleBatch.setCamera(perspectiveCamera);
        particleSystem.add(billboardParticleBatch);
        loadParticleEffects();
    }

    private void loadParticleEffects() {
        // The load parameter carries the system's batches, so the billboard batch has to be added
        // before the effects are queued.
        ParticleEffectLoader.ParticleEffectLoadParameter loadParam = new ParticleEffectLoader.ParticleEffectLoadParameter(particleSystem.getBatches());
        ParticleEffectLoader loader = new ParticleEffectLoader(new InternalFileHandleResolver());
        game.getAssets().assetManager.load("data/005_spell_dmg.ef", ParticleEffect.class, loadParam);
        game.getAssets().assetManager.load("data/001_portal.ef", ParticleEffect.class, loadParam);
        game.getAssets().assetManager.load("data/teleporter.ef", ParticleEffect.class, loadParam);
        game.getAssets().assetManager.load("data/dust.ef", ParticleEffect.class, loadParam);
        game.getAssets().assetManager.load("data/gateway.ef", ParticleEffect.class, loadParam);
        game.getAssets().assetManager.load("data/trail.ef", ParticleEffect.class, loadParam);
        game.getAssets().assetManager.load("data/trail_fire.ef", ParticleEffect.class, loadParam);
        game.getAssets().assetManager.load("data/poof.ef", ParticleEffect.class, loadParam);
        try {
            // Blocks until every queued asset is loaded. A failure is only printed, so a missing
            // effect shows up later when showParticleEffect fetches it.
            game.getAssets().assetManager.finishLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the loaded template, so each call gets its own effect, placed at (x, y, z). The name
     * is relative to data/, for example "poof.ef". Pass the returned effect to
     * removeParticleEffect to stop it.
     */
    public ParticleEffect showParticleEffect(float x, float y, float z, String name) {
        Matrix4 effectXForm = new Matrix4();
        effectXForm.idt();
        effectXForm.translate(x, y, z);
        ParticleEffect particleEffect = game.getAssets().assetManager.get("data/" + name, ParticleEffect.class).copy();
        particleEffect.setTransform(effectXForm);
        particleEffect.init();
        particleSystem.add(particleEffect);
        particleEffect.start();
        return particleEffect;
    }

    public void removeParticleEffect(ParticleEffect effect) {
        particleSystem.remove(effect);
    }

    /**
     * Rebuilds the ambient attribute and a plain sun light from the shared fields.
     * updateShadowAndLight may then replace that sun with a shadow light.
     */
    public void updateAmbientLight(float r, float g, float b, float a) {
        environment.clear();
        ambientColor.set(r, g, b, a);
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, ambientColor));
        environment.add(sunLight = new DirectionalLight().set(sunColor, sunDirection));
        updateShadowAndLight();
    }

    public void updateSunLight(float r, float g, float b, float a, float x, float y, float z) {
        environment.clear();
        sunColor.set(r, g, b, a);
        sunDirection.set(x, y, z);
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, ambientColor));
        sunLight = new DirectionalLight().set(sunColor, sunDirection);
        environment.add(sunLight);
        updateShadowAndLight();
    }

    /**
     * Also replaces modelBatch, disposing the old one. No sun is added here; the posted runnable
     * in updateShadowAndLight adds either a sun or a shadow light.
     */
    public void updateEnvironment(float ar, float ag, float ab, float aa, float sr, float sg, float sb, float sa, float x, float y, float z) {
        environment.clear();
        DefaultShader.Config config = new DefaultShader.Config();
        config.numBones = 20;
        modelBatch.dispose();
        modelBatch = new ModelBatch(new DefaultShaderProvider(config));
        ambientColor.set(ar, ag, ab, aa);
        sunColor.set(sr, sg, sb, sa);
        sunDirection.set(x, y, z);

        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, ambientColor));
        updateShadowAndLight();
    }

    public void updateShadowAndLight() {
        System.out.println("UPD SHADOW");
        // Runs on the render thread at the next frame, so the environment keeps its current lights
        // until then.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The previous shadow light is disposed in both branches. The else branch then
                // also removes it from the environment.
                if (shadowLight != null) shadowLight.dispose();
                if (game.settings.useShadows) {
                    if (sunLight != null) {
                        environment.remove(sunLight);
                        sunLight = null;
                        System.out.println("REMOVE SUN LIGHT");
                    }
                    // Shadow map of 1024×1024 over a 1700×2700 shadow viewport, with near 1 and
                    // far 2500. It uses the sun's rgb and direction. Assigning shadowMap makes the
                    // model shader sample it.
                    environment.add((shadowLight = new DirectionalShadowLight(1024, 1024, 1700f, 2700f, 1f, 2500.f)).set(sunColor.r, sunColor.g, sunColor.b, sunDirection.x, sunDirection.y, sunDirection.z));
                    environment.shadowMap = shadowLight;
                    System.out.println("ADD SHADOW LIGHT");
                } else {
                    System.out.println("NO SHADOW LIGHT");
                    if (shadowLight != null) {
                        environment.remove(shadowLight);
                        environment.shadowMap = null;
                        shadowLight = null;
                        System.out.println("REMOVE SHADOW LIGHT");
                    }
                    // Replaces any existing sun, so at most one plain sun light remains after this
                    // branch.
                    if (sunLight != null) environment.remove(sunLight);
                    sunLight = new DirectionalLight().set(sunColor, sunDirection);
                    environment.add(sunLight);
                    System.out.println("ADD SUN LIGHT");
                }
            }
        });
    }


    private void create3DStage() {
        environment = new Environment();

        renderObjects = new Array<RenderObject>();

        DefaultShader.Config config = new DefaultShader.Config();
        config.numBones = 20;
        modelBatch = new ModelBatch(new DefaultShaderProvider(config));

        DepthShader.Config dConfig = new DepthShader.Config();
        dConfig.numBones = 20;
        shadowBatch = new ModelBatch(new DepthShaderProvider(dConfig));

        // create perspective camera
        perspectiveCamera = new GamePlayCamera(game, Globals.FOV, game.worldWidth, game.worldHeight);
        // Placed on the +z axis at Globals.DISTANCE and looking at the origin. The far plane of
        // 2500 matches the shadow light's far plane.
        perspectiveCamera.position.set(0f, 0f, Globals.DISTANCE);
        perspectiveCamera.lookAt(0f, 0f, 0f);
        perspectiveCamera.near = 1f;
        perspectiveCamera.far = 2500f;
        perspectiveCamera.update();

        createParticleSystem();
    }


    @Override
    public void show() {
        Gdx.input.setInputProcessor(gamePlayCtrl);
        ((AdditiveParticleBatch) particleSystem.getBatches().first()).setCamera(perspectiveCamera);
    }

    public void createLayers(TextureRegion[] backgroundParallax) {
        // Layer 0 barely scrolls (factor 0.0001) and repeats vertically. Layers 1 and 2 scroll at
        // increasing rates, and layer 2 is 1.638 times the world width.
        layer0 = new TextureRegionParallaxLayer(backgroundParallax[0], game.worldWidth * 1f, game.worldHeight * 1f, new Vector2(0.0001f, 0.0001f));
        layer0.setTileModeY(ParallaxLayer.TileMode.repeat);
        layer1 = new TextureRegionParallaxLayer(backgroundParallax[1], game.worldWidth * 1.f, new Vector2(0.3f, 0.15f), Utils.WH.width);
        layer1.setPadBottom(game.worldHeight * 0.25f);
        layer2 = new TextureRegionParallaxLayer(backgroundParallax[2], game.worldWidth * 1.638f, new Vector2(0.5f, 0.25f), Utils.WH.width);
        layer2.setPadBottom(-game.worldHeight * 0.075f);

        parallaxBackground = new ParallaxBackground();
        parallaxBackground.addLayers(layer0, layer1, layer2);
    }

    private void rendering(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // While a level load is pending, only the cleared screen is shown.
        if (game.gameWorld.isLoadPending()) {
            return;
        }

        if (firstRender) {
            System.out.println("first render took=" + delta);
            firstRender = false;
            uiStage.init();
            return;
        }

        // Runs once per rendered frame with the clamped frame delta, not in the fixed steps.
        this.game.gameWorldScreen.getController().update(delta);
        updateCameraPosition(delta);

        // Applied after the follow position is set and before update() rebuilds the matrices, so
        // the shake offsets the final view.
        screenShake.update(delta, perspectiveCamera);

        perspectiveCamera.update();

        // draw parallax
        batch.begin();
        parallaxBackground.draw(parallaxCamera, batch);
        batch.end();

        if (debug) {
            // draw physics
            renderer.render(game.gameWorld.getWorld(), parallaxCamera.combined);
        }


        // shadowLight stays null until the posted runnable has run, so the first frames after
        // enabling shadows skip this pass.
        if (game.settings.useShadows && shadowLight != null) {
            // render shadows
            shadowPos.set(perspectiveCamera.position.x + 50, perspectiveCamera.position.y, 0);

            shadowLight.begin(shadowPos, perspectiveCamera.direction);
            shadowBatch.begin(shadowLight.getCamera());
            for (int i = 0; i < renderObjects.size; i++) {
                // Culled against the player's camera rather than the light's camera, so casters
                // off screen cast no shadow.
                if (isVisibleInFrustum(perspectiveCamera, renderObjects.get(i))) {
                    shadowBatch.render(renderObjects.get(i).modelInstance, environment);
                }
            }

            shadowBatch.end();
            shadowLight.end();

        }

        // render 3d
        modelBatch.begin(perspectiveCamera);
        for (int i = 0; i < renderObjects.size; i++) {
            if (isVisibleInFrustum(perspectiveCamera, renderObjects.get(i))) {
                // Only visible objects advance their animation, so off-screen animations pause.
                renderObjects.get(i).updateAnimation(delta);
                modelBatch.render(renderObjects.get(i).modelInstance, environment);
            }
        }
        // Flushes the models before the particle system is rendered into the same batch.
        modelBatch.flush();
        renderParticleEffects(delta);
        modelBatch.end();

        // render ui
        uiStage.update(delta);
    }

    /**
     * Scratch centre for the shadow camera: 50 units right of the view camera, with z set to 0.
     */
    private Vector3 shadowPos = new Vector3();

    /**
     * Uses the transform's translation as the sphere centre and the object's radius, so a stale
     * radius can cull a visible object.
     */
    public boolean isVisibleInFrustum(Camera cam, RenderObject instance) {
        instance.modelInstance.transform.getTranslation(miPos);
        return cam.frustum.sphereInFrustum(miPos, instance.getRadius());
    }

    /**
     * 3D particles
     */
    private void renderParticleEffects(float delta) {
        particleSystem.update(delta, delta * delta);
        particleSystem.begin();
        // render 3d particels
        particleSystem.draw();
        particleSystem.end();
        modelBatch.render(particleSystem, environment);
    }

    @Override
    public void render(float delta) {

        // Level time takes the raw, unclamped delta.
        game.progress.levelTime += delta;
        // The clamp caps catch-up work at 18 fixed steps per frame (0.25 / 0.01333 ≈ 18.75).
        if (delta > 0.25f) {
            delta = 0.25f;
        }

        accumulator += delta;
        // For example, 0.03 s of new time runs two steps and leaves about 0.00333 s, so the last
        // interpolation gets alpha ≈ 0.25. A frame with no step does no interpolation.
        while (accumulator >= dt) {
            updating(dt);
            accumulator -= dt;
            interpolating(accumulator / dt);
        }

        rendering(delta);
    }

    private void updating(float delta) {
        this.game.gameWorld.update(delta);
        // The world updates before its entities within each step.
        for (Entity e : this.game.gameWorld.enteties) {
            e.update(delta);
        }
    }

    private void interpolating(float alpha) {
        for (Entity e : this.game.gameWorld.enteties) {
            e.interpolate(alpha);
        }
    }

    private void updateCameraPosition(float delta) {
        // Centres on the player's body, raised by 15% of the world height. The centre is clamped
        // to at least half the world width horizontally and at least 0 vertically.
        parallaxCamera.position.set(game.gameWorld.getPlayer().getBody().getPosition().x, game.gameWorld.getPlayer().getBody().getPosition().y + game.worldHeight * 0.15f, 0);
        if (parallaxCamera.position.x < (game.worldWidth * 0.5f)) {
            parallaxCamera.position.x = (game.worldWidth * 0.5f);
        }
        if (parallaxCamera.position.y < 0) {
            parallaxCamera.position.y = 0;
        }
        // The perspective camera derives its own position, independently of the clamp above.
        perspectiveCamera.updatePosition();
    }


    public void clear() {
    }

    @Override
    public void resize(int width, int height) {
        Gdx.app.log("SYS", "Resize GameWorkdScreen " + width + "x" + height);
        // Only the UI viewport follows window size. Both cameras keep the world size computed in
        // create().
        uiStage.stage.getViewport().update(width, height, true);
    }


    public CharacterController getController() {
        return controller;
    }

    public void setController(CharacterController controller) {
        this.controller = controller;
    }

    public Array<RenderObject> getRenderObjects() {
        return renderObjects;
    }

    public UIStage getUiStage() {
        return uiStage;
    }


    public ConversationController getConversationCtrl() {
        return conversationCtrl;
    }

    public BossConversationController getBossConversationCtrl() {
        return bossConversationCtrl;
    }

    public InputMultiplexer getGamePlayCtrl() {
        return gamePlayCtrl;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        batch.dispose();
        modelBatch.dispose();
        shadowBatch.dispose();
        renderer.dispose();
        if (shadowLight != null) shadowLight.dispose();
    }


    public void onLevelComplete(String map) {
        // Compares against the old maximum before updateMaxLevel raises it, so these two calls
        // must stay in this order.
        game.session.updateNrOfLevelsComplete(game.progress.level > game.progress.maxLevel);
        game.progress.updateMaxLevel();
        game.progress.health = game.gameWorld.getPlayer().getHealth();
        // map must be a numeric string. Otherwise parseInt throws and the slot is never saved.
        uiStage.onLevelComplete(Integer.parseInt(map));
        // Saved last, after the health and max level are updated.
        game.progress.saveSlot(game.currentSlot);
    }

    public void removeLight(PointLight light) {
        environment.remove(light);
    }

    /**
     * Reloads the current level from scratch.
     */
    public void respawn() {
        game.gameWorld.load(game.gameWorld.level);
    }

    @Override
    public void load() {
    }

    @Override
    public void unload() {
    }

    /**
     * Removes the level lights from the environment and forgets them, then empties particles,
     * render objects and free pooled projectiles.
     */
    public void reset() {
        for ( int i = 0; i < levelLights.size; i++ ) {
            removeLight(levelLights.get(i));
        }
        levelLights.clear();
        this.particleSystem.removeAll();
        getRenderObjects().clear();
        // Clearing the free objects makes the next obtain() build a rock for the current chapter.
        this.projectilePool.clear();
    }

    /**
     * Chapter 1 gives acid rock, 2 ice rock and 3 lava rock. Any other chapter falls back to acid
     * rock.
     */
    public final Pool<RenderObject> projectilePool = new Pool<RenderObject>() {
        @Override
        protected RenderObject newObject() {
            Matrix4 xForm = new Matrix4();
            Gdx.app.log("DBG", "new proj, chap="+game.progress.chapter);
            return game.progress.chapter == 1 ?
                    new RenderObject(game, "acid_rock", "acid_rock", xForm, true, false, 0, "")
                    : game.progress.chapter == 2 ?
                    new RenderObject(game, "ice_rock", "ice_rock", xForm, true, false, 0, "")
                    : game.progress.chapter == 3 ?
                    new RenderObject(game, "lava_rock", "lava_rock", xForm, true, false, 0, "")
                    :
                    new RenderObject(game, "acid_rock", "acid_rock", xForm, true, false, 0, "");
        }
    };

    /**
     * Returns the live colour. Changing it affects the next lighting rebuild.
     */
    public Color getAmbientColor() {
        return ambientColor;
    }

    public Color getSunColor() {
        return sunColor;
    }

    public Vector3 getSunDirection() {
        return sunDirection;
    }

    /**
     * Copies elements into the existing array, so references obtained from getRenderObjects stay
     * valid.
     */
    public void setRenderObjects(Array<RenderObject> array) {
        renderObjects.clear();
        renderObjects.addAll(array);
    }
}
