/*
 * Model whose animations are rebuilt with keyframes re-timed on a fixed grid instead of the times
 * stored in the model data. For each animation, every node track whose node exists gets its
 * keyframes in order at 1/30, 2/30, 3/30 seconds and so on, and missing values fall back to the
 * node's own transform. Node animations with no keyframes and animations with no node animations
 * are dropped. The duration is the longest track's keyframe count divided by 30. Progress is
 * printed to standard output as it parses.
 */
package com.evvarel.game.utils;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodeAnimation;
import com.badlogic.gdx.graphics.g3d.model.NodeKeyframe;
import com.badlogic.gdx.graphics.g3d.model.data.ModelAnimation;
import com.badlogic.gdx.graphics.g3d.model.data.ModelData;
import com.badlogic.gdx.graphics.g3d.model.data.ModelNodeAnimation;
import com.badlogic.gdx.graphics.g3d.model.data.ModelNodeKeyframe;
import com.badlogic.gdx.graphics.g3d.utils.TextureProvider;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public class MyModel extends Model{

	/**
	 * Both constructors hand straight to Model; only how animations are built from the model data
	 * differs.
	 */
	public MyModel(ModelData modelData, TextureProvider.AssetTextureProvider assetTextureProvider) {
		super(modelData, assetTextureProvider);
	}

	public MyModel(ModelData modelData, TextureProvider textureProvider) {
		super(modelData, textureProvider);
	}
	
	/** Places every keyframe of a node animation at 30 frames per second. */
	@Override
	protected void loadAnimations (final Iterable<ModelAnimation> modelAnimations) {
		// Each present track is read to its end; stop ends up as the longest track of an animation.
		int start = 0;
		int stop = 0;
		// One frame lasts 1/30 s, about 0.0333 s.
		float animSampleTime = 1f/30f;

		for (final ModelAnimation anim : modelAnimations) {
			final Animation animation = new Animation();
			animation.id = anim.id;
			// Reset per animation, so one animation's longest track does not carry into the next.
			stop = 0;
			System.out.println("parsing anim="+anim.id);
			for (final ModelNodeAnimation nanim : anim.nodeAnimations) {
				System.out.println("nodeAnimations size =" + anim.nodeAnimations.size+","+(nanim.translation == null ? 0 : nanim.translation.size));
				final Node node = getNode(nanim.nodeId);
				// Tracks for node ids the model does not contain are skipped.
				if (node == null)
					
					continue;
				final NodeAnimation nodeAnim = new NodeAnimation();
				nodeAnim.node = node;

				if (nanim.translation != null) {
					nodeAnim.translation = new Array<NodeKeyframe<Vector3>>();
					nodeAnim.translation.ensureCapacity(nanim.translation.size);
					// Times start at 1 rather than 0, so the first keyframe is at 1/30 s; the
					// keyframe times in the model data are not used.
					float t = 1f;
					stop = Math.max(stop, nanim.translation.size);
					// start is 0, so every keyframe of the track is read.
					for (int i = start; i < nanim.translation.size; i++) {
						System.out.println("f ="+i);
						final ModelNodeKeyframe<Vector3> kf = nanim.translation.get(i);
						// A keyframe without a value takes the node's translation; the value is
						// copied into a new vector, so the keyframe does not share the node's
						// vector.
						nodeAnim.translation.add(new NodeKeyframe<Vector3>(t*animSampleTime, new Vector3(kf.value == null ? node.translation : kf.value)));
						t += 1;
					}
				}
				
				System.out.println("nodeAnimations size =" + (nodeAnim.translation == null ? 0 : nodeAnim.translation.size));
				
				if (nanim.rotation != null) {
					nodeAnim.rotation = new Array<NodeKeyframe<Quaternion>>();
					nodeAnim.rotation.ensureCapacity(nanim.rotation.size);
					float t = 1f;
					stop = Math.max(stop, nanim.rotation.size);
					for (int i = start; i < nanim.rotation.size; i++) {
						final ModelNodeKeyframe<Quaternion> kf = nanim.rotation.get(i);						
						// A missing rotation falls back to the node's rotation, copied into a new
						// quaternion.
						nodeAnim.rotation.add(new NodeKeyframe<Quaternion>(t*animSampleTime, new Quaternion(kf.value == null ? node.rotation
							: kf.value)));
						t += 1;
					}
				}

				if (nanim.scaling != null) {
					nodeAnim.scaling = new Array<NodeKeyframe<Vector3>>();
					nodeAnim.scaling.ensureCapacity(nanim.scaling.size);
					float t = 1f;
					stop = Math.max(stop, nanim.scaling.size);
					for (int i = start; i < nanim.scaling.size; i++) {
						final ModelNodeKeyframe<Vector3> kf = nanim.scaling.get(i);
						// A missing scale falls back to the node's scale, copied into a new
						// vector.
						nodeAnim.scaling.add(new NodeKeyframe<Vector3>(t*animSampleTime, new Vector3(kf.value == null ? node.scale : kf.value)));
						t += 1;
					}
				}

				// A node animation is kept only if some track has keyframes.
				if ((nodeAnim.translation != null && nodeAnim.translation.size > 0)
					|| (nodeAnim.rotation != null && nodeAnim.rotation.size > 0)
					|| (nodeAnim.scaling != null && nodeAnim.scaling.size > 0)) {
					animation.nodeAnimations.add(nodeAnim);
				}
			}
			// An animation is added only if at least one node animation was kept.
			if (animation.nodeAnimations.size > 0){
				animations.add(animation);
				// The time of the last keyframe of the longest track, e.g. 200 keyframes give
				// 200 × 1/30 ≈ 6.67 s. It is set after adding, on the same object.
				animation.duration = stop*animSampleTime;  
			} else System.out.println("node anim size = 0");
		}
	}

}
