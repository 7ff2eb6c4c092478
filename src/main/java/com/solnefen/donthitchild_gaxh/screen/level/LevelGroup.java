/*
 * One section of the level map. It draws a background region and, while open, a boss image, with
 * one LevelItem child per level placed from a coordinate array. The constructor picks the boss
 * image and offset for index 0 to 9 and sizes the group to its background. The caller runs
 * updateLevelAndStar on each group in turn, passing a running index into the star list; the return
 * value carries that index to the next group. updateUI then sets isOpen from stored lock flags.
 */
package com.solnefen.donthitchild_gaxh.screen.level;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.solnefen.donthitchild_gaxh.customs.PFAssetManager;
import com.solnefen.donthitchild_gaxh.customs.PFTextureAtlas;
import com.solnefen.donthitchild_gaxh.customs.PFUtils;
import com.solnefen.donthitchild_gaxh.screen.LevelScreen;
import com.solnefen.donthitchild_gaxh.utils.SharedPref;

import java.util.ArrayList;

public class LevelGroup extends Group {

	TextureRegion bgRegion;
	TextureRegion bossRegion;
	int bossIndex; // boss 图片信息
	float bossX,bossY;
	boolean isOpen; // 是否开启
	/**
	 * Set by updateLevelAndStar when any child item is the current level.
	 */
	private boolean isCurrentCircle = false; // 当前关卡所在区域
	
	public LevelGroup(LevelScreen ls, int index, TextureRegion bgRegion,
			LevelRegion levelRegion, float[] posRegion, int[] levels) {
		this.bgRegion = bgRegion;
		bossIndex = index;
		// An index outside 0 to 9 leaves bossRegion null. The switch in draw also skips such
		// indexes, so no null region is drawn.
		switch (index) {
		case 0:
			bossRegion = PFAssetManager.loadAllTextureAtlas().findRegion("level_boss1");
			isOpen = true;
			// bossX is an offset from the group's left edge. bossY comes from PFUtils, using a
			// per-boss value and the region's height.
			bossX = 55;
			bossY = PFUtils.getRefrencePictureY(336, bossRegion.getRegionHeight());
			break;
		case 1:
			bossRegion = PFAssetManager.loadAllTextureAtlas().findRegion("level_boss2");
			isOpen = false;
			bossX = 6;
			bossY = PFUtils.getRefrencePictureY(418, bossRegion.getRegionHeight());
			break;
		case 2:
			bossRegion = PFAssetManager.loadAllTextureAtlas().findRegion("level_boss3");
			isOpen = false;
			bossX = 15;
			bossY = PFUtils.getRefrencePictureY(422, bossRegion.getRegionHeight());
			break;
		case 3:
			bossRegion = PFAssetManager.loadAllTextureAtlas().findRegion("level_boss4");
			isOpen = false;
			bossX = 33;
			bossY = PFUtils.getRefrencePictureY(417, bossRegion.getRegionHeight());
			break;
		case 4:
			bossRegion = PFAssetManager.loadAllTextureAtlas().findRegion("level_boss5");
			isOpen = false;
			bossX = 25;
			bossY = PFUtils.getRefrencePictureY(350, bossRegion.getRegionHeight());
			break;
		case 5:
			bossRegion = PFAssetManager.loadAllTextureAtlas().findRegion("level_boss6");
			isOpen = false;
			bossX = 72;
			bossY = PFUtils.getRefrencePictureY(390, bossRegion.getRegionHeight());
			break;
		case 6:
			bossRegion = PFAssetManager.loadAllTextureAtlas().findRegion("level_boss7");
			isOpen = false;
			bossX = 72;
			bossY = PFUtils.getRefrencePictureY(367, bossRegion.getRegionHeight());
			break;
		case 7:
			bossRegion = PFAssetManager.loadAllTextureAtlas().findRegion("level_boss8");
			isOpen = false;
			bossX = 56;
			bossY = PFUtils.getRefrencePictureY(428, bossRegion.getRegionHeight());
			break;
		case 8:
			bossRegion = PFAssetManager.loadAllTextureAtlas().findRegion("level_boss9");
			isOpen = false;
			bossX = 48;
			bossY = PFUtils.getRefrencePictureY(428, bossRegion.getRegionHeight());
			break;
		case 9:
			bossRegion = PFAssetManager.loadAllTextureAtlas().findRegion("level_boss10");
			isOpen = false;
			bossX = 116;
			bossY = PFUtils.getRefrencePictureY(11, bossRegion.getRegionHeight());
			break;
		default:
			break;
		}
		// The group is exactly the size of its background region.
		setWidth(bgRegion.getRegionWidth());
		setHeight(bgRegion.getRegionHeight());
		initLevel(ls, posRegion, levelRegion, levels);
	}

	/**
	 * coordininates holds x,y pairs. Item i sits at [2i], [2i+1], so it needs at least 2 *
	 * levels.length values. For example, {1,2} needs 4 floats.
	 */
	public void initLevel(LevelScreen ls, float[] coordininates,
			LevelRegion levelRegion, int[] levels) {
		for (int i = 0; i < levels.length; i++) {
			LevelItem item = new LevelItem(ls, levelRegion,
					coordininates[2 * i], coordininates[(2 * i) + 1]);
			item.setLevel(levels[i]); // 关卡,即数字
			addActor(item);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Drawing order is background, then boss, then the children through super.draw, so level
		// items appear over both.
		batch.draw(bgRegion, getX(), getY());
		switch (bossIndex) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			if (isOpen){
				batch.draw(bossRegion, getX() + bossX, getY() + bossY);
			}
			break;
		default:
			break;
		}
		super.draw(batch, parentAlpha);
	}

	/**
	 * @param currentLevel 当前关卡
	 * @param levelValue 各关卡星数列表
	 * @param level 第一关角标
	 * @param size 列表中的数量
	 * @return 下一关角标
	 */
	public int updateLevelAndStar(int currentLevel,
			ArrayList<Integer> levelValue, int level, int size) {
		isCurrentCircle = false;
		SnapshotArray<Actor> actors = getChildren();
		// begin/end iterate over a snapshot of the children, so changes to the child list during
		// the loop do not disturb it.
		actors.begin();
		for (int i = 0; i < actors.size; i++) {
			Actor actor = actors.get(i);

			if (actor instanceof LevelItem) {
				LevelItem item = (LevelItem) actor;
				item.setCurrentLevel(currentLevel);
				if (item.getLevel() == currentLevel) {
					isCurrentCircle = true;
				}
				// An item past the end of the star list gets 0 stars. Example: with size 5, level
				// 5 gives 5 < 6, so 0 stars; level 4 gives 5 < 5, which is false, so it reads
				// get(4).
				if (size < level + 1) {
					item.setStarNum(0);
				} else {
					item.setStarNum(levelValue.get(level));
				}
				// Only LevelItem children move the index forward. A group of 10 items entered with
				// level 10 returns 20 for the next group.
				level++;
			}
		}
		actors.end();
		// Runs after the scan so isOpen follows the current lock flags before the next draw.
		updateUI();
		return level;
	}
	
	public void updateUI(){
		switch (bossIndex) {
		case 0:
			isOpen = true;
			break;
		case 1:
			// The default of true counts a missing key as locked, so group 1 stays closed until
			// the flag is stored as false.
			isOpen = !SharedPref.getInstance().getBoolean("boss_mid_lock", true);
			break;
		case 2:
			isOpen = !SharedPref.getInstance().getBoolean("boss_hight_lock", true);
			break;
		case 3:
			isOpen = true;
			break;
		case 4:
			isOpen = true;
			break;
		default:
			isOpen = true;
			break;
		}
	}
	@Override
	public float getY() {
		return super.getY();
	}

	public boolean isCurrentCircle() {
		return isCurrentCircle;
	}
	public boolean isOpen(){
		return isOpen;
	}
	/**
	 * updateUI overwrites this value on the next updateLevelAndStar.
	 */
	public void setIsOpen(boolean open){
		isOpen = open;
	}

	// 关卡图片资源
	public static class LevelRegion {
		/* 关卡图片 */
		public TextureRegion levelRegion, eachLevelRegion, bgRegion;
		/* 数字图片 */
		public Array<PFTextureAtlas.AtlasRegion> digitalRegions;
		/* 满星 */
		public TextureRegion fullStarRegion;
		/* 空星 */
		public TextureRegion emptyStarRegion;

		/* 当前关卡框的动画 */
		public Array<PFTextureAtlas.AtlasRegion> circleRegion;
		/* 关卡框 */
		public Animation circleAnimation;

		/* 关卡框 */
		public TextureRegion clickLevelRegion[];
	}
}
