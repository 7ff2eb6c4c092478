/*
 * Owns every live block, keeping one array and one libgdx Pool per type plus allBlock, which holds
 * the same actors across all types. obtainBlock only hands out a recycled or new actor; it is
 * tracked once passed to addBlock. removeBlock and clearAll detach blocks from their parent and
 * return them to the pool of their type. Pools build actors with their type already set, so a
 * recycled actor needs no further setType. The world controller is handed to each new actor as its
 * tap callback.
 */
package com.solnefen.donthitchild_gaxh.game;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.solnefen.donthitchild_gaxh.customs.PFLog;
import com.solnefen.donthitchild_gaxh.game.BlockActor.BlockType;

/**
 * 管理角色
 */
public class BlockManager {
	/**
	 * Passed to every new BlockActor as its OnBlockTouch callback.
	 */
	WorldController worldController;
	
	private Array<BlockActor> childArray;
	private Pool<BlockActor> childPool;
	private Array<BlockActor> childArray2;
	private Pool<BlockActor> childPool2;
	private Array<BlockActor> childArray3;
	private Pool<BlockActor> childPool3;
	private Array<BlockActor> bossArray;
	private Pool<BlockActor> bossPool;
	private Array<BlockActor> bossArray2;
	private Pool<BlockActor> bossPool2;
	private Array<BlockActor> bossArray3;
	private Pool<BlockActor> bossPool3;
	/**
	 * Union of the six per-type arrays, for callers that scan every block.
	 */
	private Array<BlockActor> allBlock;
	
	public BlockManager(WorldController worldController){
		this.worldController=worldController;
		initArray();
	}
		
	/**
	 * Files the block by its current type and also into allBlock. Adding the same actor twice
	 * lists it twice, and each removeBlock call takes out only one entry.
	 */
	public void addBlock(BlockActor block) {
		switch (block.getType()) {
		case BOSS1:
			bossArray.add(block);
			break;
		case BOSS2:
			bossArray2.add(block);
			break;
		case BOSS3:
			bossArray3.add(block);
			break;
		case CHILD:
			childArray.add(block);
			break;
		case CHILD2:
			childArray2.add(block);
			break;
		case CHILD3:
			childArray3.add(block);
			break;
		default:
			break;
		}
		allBlock.add(block);
	}

	/**
	 * Detaches the actor first, then frees it to its pool only if it was found in its type array,
	 * so a second call for the same actor does not put it into the pool twice. Lookups compare by
	 * identity (true), not equals.
	 */
	public void removeBlock(BlockActor block) {
		PFLog.d("removeBlock", "removeBlock "+block.getRowNum());
		block.remove();
		int index;
		switch (block.getType()) {
		case BOSS1:
			index=bossArray.indexOf(block, true);
			if(index!=-1){
				bossArray.removeIndex(index);
				bossPool.free(block);
			}
			break;
		case BOSS2:
			index=bossArray2.indexOf(block, true);
			if(index!=-1){
				bossArray2.removeIndex(index);
				bossPool2.free(block);
			}
			break;
		case BOSS3:
			index=bossArray3.indexOf(block, true);
			if(index!=-1){
				bossArray3.removeIndex(index);
				bossPool3.free(block);
			}
			break;
		case CHILD:
			index=childArray.indexOf(block, true);
			if(index!=-1){
				childArray.removeIndex(index);
				childPool.free(block);
			}
			break;
		case CHILD2:
			index=childArray2.indexOf(block, true);
			if(index!=-1){
				childArray2.removeIndex(index);
				childPool2.free(block);
			}
			break;
		case CHILD3:
			index=childArray3.indexOf(block, true);
			if(index!=-1){
				childArray3.removeIndex(index);
				childPool3.free(block);
			}
			break;
		default:
			break;
		}
		
		index=allBlock.indexOf(block, true);
		if(index!=-1){
			allBlock.removeIndex(index);
		}
	}

	/**
	 * Returns a pooled actor, or a new one built with this type. The actor is not tracked until
	 * addBlock, and a type outside the six cases throws.
	 */
	public BlockActor obtainBlock(BlockType type) {
		BlockActor actor = null;
		switch (type) {
		case BOSS1:
			actor =  bossPool.obtain();
			break;
		case BOSS2:
			actor =  bossPool2.obtain();
			break;
		case BOSS3:
			actor =  bossPool3.obtain();
			break;
		case CHILD:
			actor =  childPool.obtain();
			break;
		case CHILD2:
			actor =  childPool2.obtain();
			break;
		case CHILD3:
			actor =  childPool3.obtain();
			break;
		default:
			throw new RuntimeException("not exist type "+type);
		}
		return actor;
	}

	/**
	 * Returns the live array itself, not a copy, so later addBlock and removeBlock calls show up
	 * in it directly; null or an unmatched type gives allBlock.
	 */
	public Array<BlockActor> getBlockArray(BlockType type) {
		if(type==null){
			return allBlock;
		}
		switch (type) {
		case BOSS1:
			return bossArray;
		case BOSS2:
			return bossArray2;
		case BOSS3:
			return bossArray3;
		case CHILD:
			return  childArray;
		case CHILD2:
			return  childArray2;
		case CHILD3:
			return  childArray3;
		default:
			return  allBlock;
		}
	}
	
	/**
	 * Each loop runs from the end so removeIndex never shifts an element not yet visited. Blocks
	 * are freed through their type arrays; the last loop only empties allBlock, because those same
	 * actors were already returned to their pools.
	 */
	public void clearAll(){
		BlockActor block;
		for (int i = childArray.size-1; i >=0 ; i--) {
			block = childArray.get(i);
			block.remove();
			childArray.removeIndex(i);
			childPool.free(block);
		}
		for (int i = childArray2.size-1; i >=0 ; i--) {
			block = childArray2.get(i);
			block.remove();
			childArray2.removeIndex(i);
			childPool2.free(block);
		}
		for (int i = childArray3.size-1; i >=0 ; i--) {
			block = childArray3.get(i);
			block.remove();
			childArray3.removeIndex(i);
			childPool3.free(block);
		}		
		for (int i = bossArray.size-1; i >=0 ; i--) {
			block = bossArray.get(i);
			block.remove();
			bossArray.removeIndex(i);
			bossPool.free(block);
		}	
		for (int i = bossArray2.size-1; i >=0 ; i--) {
			block = bossArray2.get(i);
			block.remove();
			bossArray2.removeIndex(i);
			bossPool2.free(block);
		}
		for (int i = bossArray3.size-1; i >=0 ; i--) {
			block = bossArray3.get(i);
			block.remove();
			bossArray3.removeIndex(i);
			bossPool3.free(block);
		}
		for (int i = allBlock.size-1; i >=0 ; i--) {
			block = allBlock.get(i);
			block.remove();
			allBlock.removeIndex(i);
		}
	}

	/**
	 * Each pool's newObject sets the type once at creation; reset keeps it, so later setType calls
	 * with the same type do nothing.
	 */
	private void initArray() {
		childArray = new Array<BlockActor>();
		childPool = new Pool<BlockActor>() {

			@Override
			protected BlockActor newObject() {
				BlockActor block = new BlockActor(worldController);
				block.setType(BlockType.CHILD);
				return block;
			}

		};
		childArray2 = new Array<BlockActor>();
		childPool2 = new Pool<BlockActor>() {

			@Override
			protected BlockActor newObject() {
				BlockActor block = new BlockActor(worldController);
				block.setType(BlockType.CHILD2);
				return block;
			}

		};
		childArray3 = new Array<BlockActor>();
		childPool3 = new Pool<BlockActor>() {

			@Override
			protected BlockActor newObject() {
				BlockActor block = new BlockActor(worldController);
				block.setType(BlockType.CHILD3);
				return block;
			}

		};
		bossArray = new Array<BlockActor>();
		bossPool = new Pool<BlockActor>() {

			@Override
			protected BlockActor newObject() {
				BlockActor block = new BlockActor(worldController);
				block.setType(BlockType.BOSS1);
				return block;
			}

		};
		bossArray2 = new Array<BlockActor>();
		bossPool2 = new Pool<BlockActor>() {

			@Override
			protected BlockActor newObject() {
				BlockActor block = new BlockActor(worldController);
				block.setType(BlockType.BOSS2);
				return block;
			}

		};
		bossArray3 = new Array<BlockActor>();
		bossPool3 = new Pool<BlockActor>() {

			@Override
			protected BlockActor newObject() {
				BlockActor block = new BlockActor(worldController);
				block.setType(BlockType.BOSS3);
				return block;
			}

		};
		allBlock = new Array<BlockActor>();
	}
	
}
