/*
 * A 114 by 114 level button centred on a point inside a LevelGroup. A passed level shows a fixed
 * frame, the current level shows a looping animation while the group is open, and a later level
 * shows no frame. Levels up to the current one also show their stars. setLevel must run before the
 * first draw, because it builds the digit regions that draw reads. setCurrentLevel chooses which
 * of these modes applies. A click on a closed group reports a locked item, and a click on a
 * reached level in an open group reports that level with its position.
 */
package com.solnefen.donthitchild_gaxh.screen.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solnefen.donthitchild_gaxh.customs.PFAssetManager;
import com.solnefen.donthitchild_gaxh.customs.PFLog;
import com.solnefen.donthitchild_gaxh.customs.PFTextureAtlas;
import com.solnefen.donthitchild_gaxh.game.PFGuanka;
import com.solnefen.donthitchild_gaxh.screen.LevelScreen;
import com.solnefen.donthitchild_gaxh.utils.SharedPref;

public class LevelItem extends Actor {

	private static final String TAG = LevelScreen.class.getName();
	
	/* 动画时间 */
	private float time;
	/* 图片中点位置 */
	private float centerX, centerY;
	/* 星星绘制位置 */
	private Vector2 vector2 = new Vector2();
	/* 关卡角标 */
	private int level;
	/* 关卡星 */
	private int starNum;
	/* 当前关卡 */
	private int currentLevel;
	/* 当前关卡动画 */
	private Animation circleAnimation;
	/* 动画宽高 */
	private float animationWidth, animationHeight;
	/* 关卡图片 */
	private TextureRegion clickLevelRegion;
	/* 关卡图片宽高 */
	private float circleWidth, circleHeight;
	/* 星星总宽度 */
	private float starWidth;
	/* 当前是否是当前关卡 */
	private boolean isCurrentLevel;
	/*
	 * 数字角标
	 * */
	private TextureRegion[] levelDigitalRegions;
	private LevelGroup.LevelRegion levelRegion;
	LevelScreen levelScreen;
	/* 数字组宽度 */
	private float numWidth;

	public LevelItem(LevelScreen screen, LevelGroup.LevelRegion levelRegion, float x,
			float y) {
		this.levelScreen = screen;
		this.levelRegion = levelRegion;
		this.centerX = x;
		this.centerY = y;
		time = 0;
		// Each frame lasts 0.3 s and the animation loops. time drives it and is reset in
		// setCurrentLevel.
		circleAnimation = new Animation(0.3f, levelRegion.circleRegion);
		circleAnimation.setPlayMode(Animation.LOOP);
		animationHeight = levelRegion.circleRegion.get(0).getRegionHeight();
		// The animation is centred using the size of its first frame.
		animationWidth = levelRegion.circleRegion.get(0)
				.getRotatedPackedWidth();
		starWidth = levelRegion.fullStarRegion.getRegionWidth() * 3;
		
		initListener(); 
		 
		// The bounds are centred on the given point. A centre of (200,300) gives bounds from 143
		// to 257 in x and from 243 to 357 in y.
		setWidth(114);
		setHeight(114);
		setPosition(centerX - 57, centerY - 57);
	}

	boolean drawWhiteNum = false;

	private void initDigital() {
		drawWhiteNum = false;
		// Levels 11 and 21 act as gates. While the matching lock flag is true, which is also the
		// default when the key is missing, the item shows total stars against the required count
		// 25 units above its centre. It shows this in place of the level number.
		if (level == 11) {
			if (SharedPref.getInstance()
					.getBoolean("boss_mid_lock", true)) {
				drawWhiteNum = true;
				int curStar = PFGuanka.getInstance().getTotalStar();
				int needStar = PFGuanka.OPEN_LEVEL_STAR[0];
				whiteDigital = new WhiteDigital(curStar, needStar);
				whiteDigital.setCenter(centerX, centerY + 25);
				PFLog.d(TAG, "initDigital curStar" + curStar + ",needStar " + needStar);
			} else {
				whiteDigital = null;
			}
		}
		if (level == 21) {
			if (SharedPref.getInstance().getBoolean("boss_hight_lock", true)) {
				drawWhiteNum = true;
				int curStar = PFGuanka.getInstance().getTotalStar();
				int needStar = PFGuanka.OPEN_LEVEL_STAR[1];
				whiteDigital = new WhiteDigital(curStar, needStar);
				whiteDigital.setCenter(centerX, centerY + 25);
				PFLog.d(TAG, "initDigital curStar" + curStar + ",needStar " + needStar);
			} else {
				whiteDigital = null;
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		time += Gdx.graphics.getDeltaTime();
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// The frame is drawn only when the item is not current or its group is closed. A current
		// item has a null frame, so in a closed group it draws nothing here.
		if (!isCurrentLevel || !((LevelGroup) getParent()).isOpen()) {
			if (clickLevelRegion != null)
				batch.draw(clickLevelRegion, centerX - circleWidth / 2, centerY
						- circleHeight / 2);
		}else{
			batch.draw(circleAnimation.getKeyFrame(time), centerX
					- animationWidth / 2, centerY - animationHeight / 2);
		}
		// The level number is hidden on the current item and whenever the star counter replaces
		// it.
		if (!isCurrentLevel &&  !drawWhiteNum) {
			for (int i = 0; i < levelDigitalRegions.length; i++) {
				// Digits step 20 units apart, starting half of numWidth (the summed digit widths)
				// left of centre, minus 1.
				batch.draw(levelDigitalRegions[i], centerX - numWidth / 2 + i
						* 20 - 1, centerY + 25);
			}
		}
		drawWhiteDigital(batch, parentAlpha);
		// Stars appear only for reached levels with a non-zero count. With starNum 2, slots 0 and
		// 1 are full and slot 2 is empty, each 20 units further right.
		if (level <= currentLevel) {
			if (starNum != 0) {
				vector2.set(centerX - starWidth / 2 - 4, centerY - 45);
				for (int i = 0; i < 3; i++) {
					if (i <= starNum - 1)
						batch.draw(levelRegion.fullStarRegion, vector2.x,
								vector2.y);
					else
						batch.draw(levelRegion.emptyStarRegion, vector2.x,
								vector2.y);
					vector2.x += 20;
				}
			}
		}
	}

	WhiteDigital whiteDigital;

	private void drawWhiteDigital(SpriteBatch batch, float parentAlpha) {
		// whiteDigital is built only for levels 11 and 21 and is null when unlocked, so other
		// items draw nothing here.
		if (level == 11 && whiteDigital != null) {
			whiteDigital.draw(batch, parentAlpha);
		}
		if (level == 21 && whiteDigital != null) {
			whiteDigital.draw(batch, parentAlpha);
		}
	}

	public void setStarNum(int num) {
		this.starNum = num;
	}

	public void setLevel(int level) {
		this.level = level;
		/* 获取当前关卡 */
		clickLevelRegion = levelRegion.clickLevelRegion[this.level
				% levelRegion.clickLevelRegion.length];
		circleWidth = clickLevelRegion.getRegionWidth();
		circleHeight = clickLevelRegion.getRegionHeight();

		initDigitalRegion(level);
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Resetting time restarts the animation on every update. Exactly one branch sets the frame:
	 * later levels get none, the current level gets none but animates, and passed levels get their
	 * fixed frame.
	 */
	public void setCurrentLevel(int level) {
		isCurrentLevel = false;
		currentLevel = level;
		time = 0;
		if (this.level > currentLevel) {
			clickLevelRegion = null;
		} else if (this.level == currentLevel) {
			clickLevelRegion = null;
			isCurrentLevel = true;
		} else if (this.level < currentLevel) {
			clickLevelRegion = levelRegion.clickLevelRegion[this.level
					% levelRegion.clickLevelRegion.length];
		}
		// Runs after currentLevel is set and on every update, so the gate counter shows the latest
		// total.
		initDigital();
	}

	public void initListener() {
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				boolean isOpen = false;
				// A parent that is not a LevelGroup is treated as closed.
				if (getParent() instanceof LevelGroup){
					isOpen = ((LevelGroup) getParent()).isOpen();
				}
				if (!isOpen) {
					levelScreen.OnLockItemClicked();
					super.clicked(event, x, y);
				} else {
					if (level <= currentLevel) {
						PFLog.d(TAG, "getParent() " + getParent().getParent().getY());
						// centerY is in the group's coordinates, so the grandparent's y offset is
						// added to it.
						levelScreen.onItemClicked(centerX, centerY + getParent().getParent().getY(),
								level);
					}
					PFLog.d(TAG, "current level " + currentLevel + ",clicked level " + level);
					super.clicked(event, x, y);
				}

			}
		});
	}

	/* 初始化数字角标 */
	private void initDigitalRegion(int l) {
		// Each decimal character of l picks its region by numeric value. Level 12 uses regions 1
		// and 2, and numWidth is the sum of their widths.
		numWidth = 0;
		String numStr = String.valueOf(l);
		char[] numChars = numStr.toCharArray();
		levelDigitalRegions = new TextureRegion[numChars.length];
		for (int i = 0; i < numChars.length; i++) {
			levelDigitalRegions[i] = levelRegion.digitalRegions
					.get(Character.getNumericValue(numChars[i]));
			numWidth += levelDigitalRegions[i].getRegionWidth();
		}
	}
	
	/**
	 * Builds the counter from the left digits, then the level_digital10 region, then the right
	 * digits. Arguments 7 and 30 give four regions: 7, the level_digital10 region, 3 and 0. Every
	 * step uses the width of the first region.
	 */
	private class WhiteDigital{
		float x,y;
		TextureRegion[] digitalRegions ;
		float space;
		public WhiteDigital(int leftDigital,int rightDigital) {
			PFTextureAtlas textureAtlas = PFAssetManager.loadAllTextureAtlas();
			String leftString = String.valueOf(leftDigital);
			String rightString = String.valueOf(rightDigital);
			digitalRegions = new TextureRegion[leftString.length() + rightString.length() + 1];
			digitalRegions[leftString.length()] = textureAtlas.findRegion("level_digital" + 10);
			for (int i = 0; i < leftString.length(); i++){
				digitalRegions[i] = textureAtlas.findRegion("level_digital" + leftString.charAt(i));
			}
			for (int i = 0; i < rightString.length(); i++){
				digitalRegions[leftString.length() + i + 1] = textureAtlas.findRegion("level_digital" + rightString.charAt(i));
			}
			space = digitalRegions[0].getRegionWidth();
		}
		public void draw(SpriteBatch batch, float parentAlpha) {
			int n = digitalRegions.length;
			for (int i = 0; i < n; i ++){
				batch.draw(digitalRegions[i], x + i * space, y);
			}
		}
		public void setCenter(float x,float y) {
			// Centres the row horizontally. Four regions with a spacing of 20 start 40 units left
			// of x.
			this.x = x - space * digitalRegions.length / 2f;
			this.y = y ;
		}
	}
}
