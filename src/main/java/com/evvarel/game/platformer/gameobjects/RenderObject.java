/*
 * Wraps a libGDX Model in a ModelInstance for drawing. It takes the Model either as given or from
 * the asset manager by name, and create() then finishes setup. create() seeds the position and the
 * forward and target points from the transform's translation, removes named nodes and scales
 * top-level nodes by rules chosen from substrings of modelName. It also stores a bounding radius
 * and, for alpha objects, adds blending and an alpha test to every material. Animated objects get
 * an AnimationController that updateAnimation drives in fixed 0.032 s steps. The forward and
 * target vectors belong to this object, and their synchronized setters copy values into them.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Pool;

public class RenderObject implements Pool.Poolable {

	public static final int INACTIVE = -1;
	public static final int ACTIVE = 1;
	public static final int DESTROYED = 2;
	public static final int INVULNERABLE = 3;
	public static final int DISCARDED = -3;
	public static final int WAITING = -2;

	// MODEL TYPES
	public static final int CUBE_OBJ = 10;
	public static final int SPHERE_OBJ = 11;
	public static final int CONE_OBJ = 14;
	public static final int RAMP_OBJ = 12;
	public static final int CYLINDER_OBJ = 13;
	public static final int CUBE_SCALABLE_OBJ = 50;
	public static final int SPHERE_SCALABLE_OBJ = 51;

	public static final int G3DMODEL_OBJ = 500;

	public static final int LUMINOUS_OBJ = 400;
	public static final int PROJECTILE_OBJ = 200;
	public static final int SHIELD_OBJ = 300;
	public static final int CHARACTER_OBJ = 100;
	public static final int SENSOR_OBJ = 700;
	public static final int LIGHT_OBJ = 600;
	public static final int GROUND_OBJ = 900;
	public static final int STATIC_OBJ = 950;
	public static final int FOILAGE_OBJ = 951;
	public static final int SKY_OBJ = 901;

	public static final int PLAYER_OBJ = 101;
	public static final int NPC_OBJ = 102;

	public static final int DIRECTIONAL_LIGHT_OBJ = 602;
	public static final int POINT_LIGHT_OBJ = 601;
	public static final int PULSE_POINT_LIGHT_OBJ = 603;

	/**
	 * Stays empty when the first constructor is used, so every substring and name rule in create()
	 * fails and no scaling is applied.
	 */
	public String modelName = "";
	public String displayName = "";
	public int simId = -1;

	public int state;

	public PlatformerGame game;
	Vector3 tmpV3 = new Vector3();

	public ModelInstance modelInstance;
	public Matrix4 transform = new Matrix4();
	public Vector3 fwdDir = new Vector3(0, 0, 1);
	public float dmgFlashTimer = 0f;
	private boolean alpha;
	// animated models are stepped at their own fixed rate
	public boolean animated;
	// instance variables - TO TRY AND AVOID USING NEW VECTORS!
	public Vector3 forwardPos;
	public Vector3 targetPos;
	public Vector3 position;
	private String[] nodesToHide;

	// ANIMATION
	public AnimationController animationCtrl;
	/**
	 * Fixed step in seconds for every controller update, including the single priming step in
	 * create().
	 */
	private final static float ANIMATION_TIME = 0.032f;
	/**
	 * Time received by updateAnimation but not yet consumed by a whole step, carried to the next
	 * call.
	 */
	float deltaAcc = 0;
	public MyAnimationListener animListener;

	private Vector3 tmpVec3 = new Vector3();
	protected Model model;
	public Color color = Color.WHITE;
	public int objectType;
	/**
	 * Larger of the bounding box width and height; depth is ignored. It is set by create() and
	 * reCalculateRadius().
	 */
	private float radius;

	/**
	 * Assumes model already loaded!
	 * 
	 * @param game
	 * @param model
	 * @param xForm
	 * @param alpha
	 * @param animated
	 * @param type
	 * @param hideNode
	 */
	public RenderObject(PlatformerGame game, Model model, Matrix4 xForm, boolean alpha,
			boolean animated,
			int type, String hideNode) {
		this.model = model;
		this.game = game;
		this.alpha = alpha;
		this.transform = xForm;
		this.objectType = type;
		this.animated = animated;
		this.forwardPos = new Vector3();
		this.targetPos = new Vector3();
		this.position = new Vector3();
		// A null hideNode means nothing is pruned. Otherwise it is split on commas without
		// trimming, so "a,b" gives ids "a" and "b", while "a, b" gives " b", which would not match
		// a node id "b".
		if (hideNode == null) {
			this.nodesToHide = null;
		}
		else {
			this.nodesToHide = hideNode.split(",");
		}
		// Must run last, because it reads model, transform, nodesToHide, alpha and animated as set
		// above.
		create();
	}

	public RenderObject(PlatformerGame game, String name, String modelName, Matrix4 xform,
			boolean alpha, boolean animated, int type, String hideNode) {
		// AssetManager.get needs the asset to be loaded already; the path is "data/" + modelName +
		// ".g3db".
		this.model = game.getAssets().assetManager.get("data/" + modelName + ".g3db", Model.class);
		this.game = game;
		this.alpha = alpha;
		this.displayName = name;
		this.transform = xform;
		this.modelName = modelName;
		this.objectType = type;
		this.animated = animated;
		this.forwardPos = new Vector3();
		this.targetPos = new Vector3();
		this.position = new Vector3();
		if (hideNode == null) {
			this.nodesToHide = null;
		}
		else {
			this.nodesToHide = hideNode.split(",");
		}
		create();
	}

	public void addAttribute(int id) {
	}

	/**
	 * Depth-first removal of every descendant whose id equals idToRemove. A matched node is
	 * removed with its whole subtree and is not searched further; unmatched nodes with children
	 * are searched recursively.
	 */
	private void searchChildrenAndRemove(Node node, String idToRemove) {
		for (int j = 0; j < node.getChildCount(); j++) {
			if (node.getChild(j).id.equals(idToRemove)) {
				Gdx.app.log("MODEL", "found sword");
				// Post-decrement: the child at the old j is removed, then j drops by one so the
				// loop's j++ revisits the same index, which now holds the next sibling.
				node.removeChild(node.getChild(j--));
			}
			else {
				if (node.getChild(j).getChildCount() > 0) {
					searchChildrenAndRemove(node.getChild(j), idToRemove);
				}
			}
		}
	}

	public void create() {
		modelInstance = new ModelInstance(model, this.transform);
		modelInstance.calculateTransforms();
		// Both points start at the transform's translation. The forward point is then pushed 100
		// units along x toward the other side: x = -5 gives forward x = 95, and x = 5 gives
		// forward x = -95.
		transform.getTranslation(forwardPos);
		transform.getTranslation(position);
		if (this.position.x < 0) {
			setForwardPos(forwardPos.add(100, 0, 0));
		}
		else {
			setForwardPos(forwardPos.add(-100, 0, 0));
		}
		// The target starts equal to the forward point.
		setTargetPos(forwardPos);
		// do we need to hide a parent node and all it's children?
		if (nodesToHide != null) {
			// For each id, top-level nodes that match are removed, with i stepped back so no node
			// is skipped; the others are searched recursively.
			for (int h = 0; h < nodesToHide.length; h++) {
				for (int i = 0; i < modelInstance.nodes.size; i++) {
					if (modelInstance.nodes.get(i).id.equals(nodesToHide[h])) {
						modelInstance.nodes.removeIndex(i--);
					}
					else {
						searchChildrenAndRemove(modelInstance.nodes.get(i), nodesToHide[h]);
					}
				}
			}
		}
		// Only the first matching branch of this chain applies, so "blue_golem" must be tested
		// before "golem": "blue_golem" gets 2 and any other name containing "golem" gets 1.4.
		// Matching is by substring, and only top-level nodes are scaled; children follow once
		// transforms are recalculated.
		if (modelName.contains("blue_golem")) {
			for (int j = 0; j < modelInstance.nodes.size; j++) {
				modelInstance.nodes.get(j).scale.set(2, 2, 2);
			}
			modelInstance.calculateTransforms();
		}
		else if (modelName.contains("mushroom") || modelName.contains("bee")
				|| modelName.contains("barrel_") || modelName.contains("box_")
				|| modelName.contains("nymph") || modelName.contains("golem")
				|| modelName.contains("ice_guardian") || modelName.contains("hurler")) {
			for (int j = 0; j < modelInstance.nodes.size; j++) {
				modelInstance.nodes.get(j).scale.set(1.4f, 1.4f, 1.4f);
			}
			modelInstance.calculateTransforms();
		}
		else if (modelName.contains("bug") || modelName.contains("dragon")) {
			for (int j = 0; j < modelInstance.nodes.size; j++) {
				modelInstance.nodes.get(j).scale.set(1.25f, 1.25f, 1.25f);
			}
			modelInstance.calculateTransforms();
		}
		else if (modelName.contains("rat") || modelName.contains("goblin")) {
			for (int j = 0; j < modelInstance.nodes.size; j++) {
				modelInstance.nodes.get(j).scale.set(1.55f, 1.55f, 1.55f);
			}
			modelInstance.calculateTransforms();
		}
		else if (modelName.contains("wolf") || modelName.contains("bat")) {
			for (int j = 0; j < modelInstance.nodes.size; j++) {
				modelInstance.nodes.get(j).scale.set(2f, 2f, 2f);
			}
			modelInstance.calculateTransforms();
		}
		// These exact, case-insensitive checks sit outside the chain above. scale.set replaces any
		// scale set earlier rather than multiplying it.
		if (modelName.equalsIgnoreCase("chest2")) {
			for (int j = 0; j < modelInstance.nodes.size; j++) {
				modelInstance.nodes.get(j).scale.set(4, 4, 4);
			}
			modelInstance.calculateTransforms();
		}
		if (modelName.equalsIgnoreCase("zombie_common") || modelName.equalsIgnoreCase("zombie_snapper") || modelName.equalsIgnoreCase("zombie_murderer")) {
			for (int j = 0; j < modelInstance.nodes.size; j++) {
				modelInstance.nodes.get(j).scale.set(1.25f, 1.25f, 1.25f);
			}
			modelInstance.calculateTransforms();
		}
		// Measured after scaling, so the radius reflects the scaled size; for example, width 2 and
		// height 3 give a radius of 3.
		BoundingBox out = new BoundingBox();
		modelInstance.calculateBoundingBox(out);
		radius = Math.max(out.getWidth(), out.getHeight());
		// Threshold for the alpha test: fragments whose alpha falls below it are discarded. It is
		// 0.65 for names containing "tree" and otherwise stays 0.15, the value the "shield" check
		// also sets.
		float alphaValue = 0.15f;
		if (modelName.contains("tree")) {
			alphaValue = 0.65f;
		}
		if (modelName.contains("shield")) {
			alphaValue = 0.15f;
		}
		if (isAlpha()) {
			// Standard source-alpha blending at full opacity. One attribute instance is set on all
			// materials.
			BlendingAttribute blendingAttribute = new BlendingAttribute(
					GL20.GL_SRC_ALPHA,
					GL20.GL_ONE_MINUS_SRC_ALPHA, 1f);
			for (int i = 0; i < modelInstance.materials.size; i++) {
				modelInstance.materials.get(i).set(blendingAttribute);
				modelInstance.materials.get(i).set(
						new FloatAttribute(FloatAttribute.AlphaTest,
								alphaValue));
			}
		}
		// The controller exists only for animated objects and is primed with one fixed step.
		if (animated) {
			this.animationCtrl = new AnimationController(this.modelInstance);
			animationCtrl.allowSameAnimation = true;
			animationCtrl.update(ANIMATION_TIME);
		}
		// Built for every object. When animated is false, animationCtrl is still null at this
		// point.
		this.animListener = new MyAnimationListener(this.animationCtrl, "Take 001", "");
	}

	public void dispose() {
	}

	/**
	 * Repeats the radius calculation from create(), for use after the instance's nodes or scale
	 * change.
	 */
	public void reCalculateRadius() {
		BoundingBox out = new BoundingBox();
		modelInstance.calculateBoundingBox(out);
		radius = Math.max(out.getWidth(), out.getHeight());
	}

	/**
	 * Does nothing unless animated; the controller advances by whole fixed steps, whatever the
	 * frame time.
	 */
	public void updateAnimation(float delta) {
		if (animated) {
			deltaAcc += delta;
			// Whole steps are taken and the remainder is carried, e.g. delta 0.05 steps 0.032
			// and leaves 0.018.
			while (deltaAcc >= ANIMATION_TIME) {
				this.animationCtrl.update(ANIMATION_TIME);
				deltaAcc -= ANIMATION_TIME;
			}
		}
	}

	public void update(float delta) {
		// do nothing!
	}

	/**
	 * A bluish tint at 0.3 alpha, applied through changeColor.
	 */
	public void makeGhost() {
		changeColor(0.2f, 0.5f, 1f, 0.3f);
	}

	/**
	 * Changes the diffuse colour in place on every material that has one and leaves other
	 * materials unchanged. It does nothing while modelInstance is null.
	 */
	public void changeColor(float r, float g, float b, float a) {
		if (this.modelInstance != null) {
			for(Material m : this.modelInstance.materials) {
				ColorAttribute ca = (ColorAttribute) m.get(ColorAttribute.Diffuse);
				if(ca != null) {
					ca.color.set(r, g, b, a);
				}
			}
		}
	}

	public boolean isAnimated() {
		return animated;
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	public boolean isAlpha() {
		return alpha;
	}

	/**
	 * Scales the texture coordinates of every mesh of the model.
	 */
	public void setUVW(float u, float v, float w) {
		// A new Matrix3 is the identity, so setting the three diagonal entries gives a pure UV
		// scale. The meshes belong to the shared Model, so every instance of it changes, and
		// repeated calls compound: u = 2 applied twice scales by 4.
		Matrix3 matrix = new Matrix3();
		matrix.val[0] = u;
		matrix.val[4] = v;
		matrix.val[8] = w;
		for (int i = 0; i < this.modelInstance.model.meshes.size; ++i) {
			this.modelInstance.model.meshes.get(i).transformUV(matrix);
		}
	}

	public void setAlpha(boolean alpha) {
		this.alpha = alpha;
	}

	public void applyDamageFlash() {
		dmgFlashTimer = 100f;
	}

	/**
	 * Returns the stored vector itself, so changes a caller makes to it bypass the lock.
	 */
	public synchronized Vector3 getForwardPos() {
		return forwardPos;
	}

	/**
	 * Copies the components, so the caller's vector is not kept; passing forwardPos itself, as
	 * create() does, is harmless.
	 */
	public synchronized void setForwardPos(Vector3 forwardPos) {
		this.forwardPos.set(forwardPos.x, forwardPos.y, forwardPos.z);
	}

	public synchronized Vector3 getTargetPos() {
		return targetPos;
	}

	public synchronized void setTargetPos(Vector3 targetPos) {
		this.targetPos.set(targetPos.x, targetPos.y, targetPos.z);
	}

	@Override
	public void reset() {

	}

	public float getRadius() {
		return radius;
	}

	public String getModelName() {
		return modelName;
	}

}
