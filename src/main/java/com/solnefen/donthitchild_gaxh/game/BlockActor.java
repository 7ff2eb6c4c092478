/*
 * A pooled scene2d actor that shows one boss or child sprite, reacts to taps and animates what
 * happens to it. setType loads the regions and size for a type, and setTargetBoss fixes which type
 * counts as the right tap. The click listener compares the two and reports a wrong or right hit
 * through OnBlockTouch. draw then plays the explosion followed by the gray sprite for a hit
 * target, or blinks a block flagged by isOutOfBound before calling onBlockAnimFinish. reset clears
 * this per-life state when the pool takes the actor back, but keeps its type.
 */
package com.solnefen.donthitchild_gaxh.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.solnefen.donthitchild_gaxh.customs.PFAssetManager;
import com.solnefen.donthitchild_gaxh.customs.PFSoundManager;
import com.solnefen.donthitchild_gaxh.customs.PFTextureAtlas;

public class BlockActor extends Actor implements Pool.Poolable{

	/**
	 * Regions and explosion animation for the current type; offsetX and offsetY shift the
	 * explosion frame relative to the block's bottom-left corner.
	 */
	private class BlockInfo {
		Animation animation;
		TextureRegion blockRegion;
		TextureRegion grayRegion;
		float offsetX;
		float offsetY;
	}

	public enum BlockType {
		BOSS1, BOSS2, BOSS3, CHILD,CHILD2,CHILD3
	}
	OnBlockTouch mOnBlockTouch;
	int rowNum;
	BlockType curBlockType;
	BlockType targetBlock;
	BlockInfo blockInfo;
	
	PFTextureAtlas allTextureAtlas;
	float animTime;
	boolean playExplode = false;
	boolean animFinish = false;
	boolean isTouch = false;
	boolean flash = false;
	Image fImage;
	float flashTime;
	int flashNum = 0;
	/**
	 * The callback receives every tap result and the end of the flash sequence; the atlas is
	 * fetched once here and reused by each setType call.
	 */
	public BlockActor(OnBlockTouch mOnBlockTouch) {
		this.mOnBlockTouch=mOnBlockTouch;
		allTextureAtlas=PFAssetManager.loadAllTextureAtlas();
		addListener();
	}

	/**
	 * Rebuilds the regions only when the type changes, so pooled actors that keep their type skip
	 * the atlas lookups. Child types load only blockRegion and leave animation and grayRegion
	 * null; draw reads those only after playExplode is set.
	 */
	public void setType(BlockType type) {
		if (curBlockType != type) {
			curBlockType = type;
			blockInfo = new BlockInfo();
			switch (curBlockType) {
			case BOSS1:
				blockInfo.grayRegion = allTextureAtlas.findRegion("game_boss_gray");
				blockInfo.blockRegion = allTextureAtlas.findRegion("game_boss");
				TextureRegion[] textureRegions=new TextureRegion[7];
				for (int i = 0; i < textureRegions.length; i++) {
					textureRegions[i]=allTextureAtlas.findRegion("game_boss_explode"+(i+1));
				}
				// Seven frames at 0.065 s each last about 0.455 s, and NORMAL play mode stops on
				// the last frame instead of looping.
				blockInfo.animation = new Animation(0.065f,textureRegions);
				blockInfo.animation.setPlayMode(Animation.NORMAL);
				// Centers the first explosion frame over the block using int arithmetic: a
				// 120-wide frame over a 100-wide block gives -(20)/2 = -10.
				blockInfo.offsetX=-(blockInfo.animation.getKeyFrame(0).getRegionWidth()-blockInfo.blockRegion.getRegionWidth())/2;
				blockInfo.offsetY=-(blockInfo.animation.getKeyFrame(0).getRegionHeight()-blockInfo.blockRegion.getRegionHeight())/2;
				break;
			case BOSS2:
				blockInfo = new BlockInfo();
				blockInfo.grayRegion = allTextureAtlas.findRegion("game_boss2_gray");
				blockInfo.blockRegion = allTextureAtlas.findRegion("game_boss2");
				TextureRegion[] textureRegions2=new TextureRegion[6];
				for (int i = 0; i < textureRegions2.length; i++) {
					textureRegions2[i]=allTextureAtlas.findRegion("game_boss2_explode"+(i+1));
				}
				blockInfo.animation = new Animation(0.065f,textureRegions2);
				blockInfo.animation.setPlayMode(Animation.NORMAL);
				blockInfo.offsetX=-(blockInfo.animation.getKeyFrame(0).getRegionWidth()-blockInfo.blockRegion.getRegionWidth())/2;
				blockInfo.offsetY=-(blockInfo.animation.getKeyFrame(0).getRegionHeight()-blockInfo.blockRegion.getRegionHeight())/2;
				break;
			case BOSS3:
				blockInfo = new BlockInfo();
				blockInfo.grayRegion = allTextureAtlas.findRegion("game_boss3_gray");
				blockInfo.blockRegion = allTextureAtlas.findRegion("game_boss3");
				TextureRegion[] textureRegions3=new TextureRegion[6];
				for (int i = 0; i < textureRegions3.length; i++) {
					textureRegions3[i]=allTextureAtlas.findRegion("game_boss3_explode"+(i+1));
				}
				blockInfo.animation = new Animation(0.065f,textureRegions3);
				blockInfo.animation.setPlayMode(Animation.NORMAL);
				// BOSS3 uses a fixed offset instead of the centering formula the other bosses use.
				blockInfo.offsetX=0;
				blockInfo.offsetY=9;
				break;
			case CHILD:
				blockInfo.blockRegion = allTextureAtlas.findRegion("game_child");
				break;
			case CHILD2:
				blockInfo.blockRegion = allTextureAtlas.findRegion("game_child2");
				break;
			case CHILD3:
				blockInfo.blockRegion = allTextureAtlas.findRegion("game_child3");
				break;
			default:
				break;
			}
			// Actor bounds follow the block region, and the default super.hit tests against them.
			setHeight(blockInfo.blockRegion.getRegionHeight());
			setWidth(blockInfo.blockRegion.getRegionWidth());
		}
	}

	public void setTargetBoss(BlockType targetBlock) {
		this.targetBlock = targetBlock;
	}
	public BlockType getType() {
		return curBlockType;
	}

	public int getRowNum() {
		return rowNum;
	}

	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}

	/**
	 * Runs when the actor is freed back to its pool. Type, regions, target and row number survive,
	 * and only alpha is restored, not the tint.
	 */
	@Override
	public void reset() {
		clearActions();
		setColor(getColor().r, getColor().g, getColor().b, 1);
		playExplode = false;
		animTime = 0;
		animFinish = false;
		isTouch=false;
		flash=false;
		flashTime=0;
		flashNum=0;
		setTouchable(Touchable.enabled);
	}

	public void addListener() {
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {				
				// A wrong type reports onTouch(true) and plays the child sound on every tap, while
				// the target reacts only to its first tap because isTouch latches. Returning true
				// claims the touch, so this listener receives the rest of that gesture.
				if(curBlockType!=targetBlock){					
					mOnBlockTouch.onTouch(true);
					PFSoundManager.playSound(PFSoundManager.PFSound.HIT_CHILD);
				}else{
					if(!isTouch){
						playExplode=true;
						isTouch=true;
						mOnBlockTouch.onTouch(false);
						PFSoundManager.playSound(PFSoundManager.PFSound.HIT_BOSS);
					}
				}	
				return true;
			};
		});
	}

	/**
	 * True once the top edge, y plus height, is at or below zero; a block that passes with isTouch
	 * set keeps flash false, so it is drawn normally.
	 */
	public boolean isOutOfBound() {
		if (this.getY() + this.getHeight() <= 0) {
			// an untouched block that leaves the screen starts flashing
			flash = !isTouch;
			return true;
		}
		return false;
	}
	
	public boolean isTouch(){
		return isTouch;
	}
	
	public boolean isTargetBoss(){
		return targetBlock==curBlockType;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// Flashing runs four 0.6 s cycles, shown for the first 0.3 s and hidden for the rest,
		// about 2.4 s in all. onBlockAnimFinish fires once, as flashNum reaches 4, and after that
		// the block stays drawn.
		if(flash){
			if(flashNum<4)
			{
				flashTime+=Gdx.graphics.getRawDeltaTime();
				if(flashTime<0.3f){	
					batch.draw(blockInfo.blockRegion, this.getX(), this.getY());		
				}else if(flashTime>=0.6f){
					flashTime=0;
					flashNum++;
					if(flashNum==4){
						mOnBlockTouch.onBlockAnimFinish();
					}
				}
			}else{
				batch.draw(blockInfo.blockRegion, this.getX(), this.getY());
			}
			
		}else{
			// A hit target draws its normal sprite with the explosion on top until the animation
			// ends, then switches to the gray sprite for good.
			if (animFinish) {
				batch.draw(blockInfo.grayRegion, this.getX(), this.getY());
			} else {
				batch.draw(blockInfo.blockRegion, this.getX(), this.getY());
				if (playExplode) {
					animTime += Gdx.graphics.getRawDeltaTime();
					batch.draw(blockInfo.animation.getKeyFrame(animTime), this.getX()+blockInfo.offsetX, this.getY()+blockInfo.offsetY);
					animFinish = blockInfo.animation.isAnimationFinished(animTime);
				}
			}
		}
		super.draw(batch, parentAlpha);
	}

    @Override
    public Actor hit (float x, float y, boolean touchable) {
    	
        // Same check as the default hit: with touchable filtering on, a disabled block is never
        // hit.
        if (touchable && getTouchable() != Touchable.enabled) return null;
        
        if(targetBlock==curBlockType){
        	// the target boss gets a taller hit area
        	float offset=50;
        	// In local coordinates the area spans the full width and reaches from the bottom edge
        	// to 50 units above the top, so a 100-high boss accepts y in [0, 150).
        	float w=this.getWidth();
        	float h=this.getHeight()+offset;
        	return x >= 0 && x < w && y >= 0 && y < h ? this : null;
        }else{
        	return super.hit(x, y, touchable);
        }
    }

	
}
