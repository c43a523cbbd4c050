package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;

import zennotec.launcher.jarvis.homepage.HomeAppTileView;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.settings.AppPickerActivity;
import zennotec.launcher.jarvis.settings.AppPickerAdapter;

/** @noinspection unused*/
public final class GridTouchHandler implements View.OnTouchListener {

	public final int mode;

	public final Object target;

	public final Object extra;

	public GridTouchHandler(Object target, int mode, Object extra) {
		this.mode = mode;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (mode) {
			default -> {
				JarvisHomeFragment fragment = (JarvisHomeFragment) target;
				HomeGridView homeGrid = (HomeGridView) extra;

				if (fragment.folderOpenPending) {
					switch (event.getActionMasked()) {
						case 2: {
							float deltaX = event.getRawX() - fragment.travelDistanceY;
							float deltaY = event.getRawY() - fragment.homeStartX;
							float slop = fragment.q().getDisplayMetrics().density * 12.0F;
							if (deltaX * deltaX + deltaY * deltaY > slop * slop) {

								HomeGridItem pendingItem = fragment.pendingFolderItem;
								View pendingView = fragment.pendingFolderView;
								fragment.pendingFolderItem = null;
								fragment.pendingFolderView = null;
								if (pendingItem != null
										&& pendingView != null) {
									fragment.folderDragActive = true;
									fragment.hoverFolderItem = pendingItem;
									fragment.folderDragView = pendingView;
									fragment.grabColOffset = pendingItem.getCol();
									fragment.grabRowOffset = pendingItem.getRow();


									int[] viewLocation = new int[2];
									int[] gridLocation = new int[2];
									pendingView.getLocationOnScreen(viewLocation);
									homeGrid.getLocationOnScreen(gridLocation);

									float offset = (float) (viewLocation[0] - gridLocation[0]);
									fragment.popupOffsetX = (float) pendingView.getWidth() / 2.0F + offset;

									offset = (float) (viewLocation[1] - gridLocation[1]);
									fragment.popupOffsetY = (float) pendingView.getHeight() / 2.0F + offset;


									pendingView.bringToFront();
									if (PrefsHelper.getInstance(fragment.R()).isAnimationEnabled()) {
										pendingView.animate()
												.scaleX(1.08F)
												.scaleY(1.08F)
												.alpha(0.9F)
												.setDuration(120L)
												.setInterpolator(new DecelerateInterpolator())
												.start();
									} else {
										pendingView.setScaleX(1.08F);
										pendingView.setScaleY(1.08F);
										pendingView.setAlpha(0.9F);
									}
									pendingView.setElevation(fragment.q().getDisplayMetrics().density * 8.0F);
								}

								fragment.updateFolderHover(event.getX(), event.getY(), homeGrid);
								AnimationRunner animTask = fragment.pendingAnimTask;
								if (animTask != null) {
									animTask.cancelAfter(100L);
									fragment.pendingAnimTask = null;
								}
								fragment.folderOpenPending = false;
								if (pendingView != null) {
									KeyboardInfo.performHaptic(1, pendingView);
								}
							}
							return true;
						}
						case 1:
						case 3:
							fragment.pendingFolderItem = null;
							fragment.pendingFolderView = null;
							return true;
						default:
							return true;
					}
				}
        

				if (fragment.folderDragActive) {
					switch (event.getActionMasked()) {
						case 1: {
							float dropX = event.getX();
							float dropY = event.getY();
							if (fragment.hoverFolderItem != null
									&& fragment.folderDragView != null
									&& fragment.openFolder != null) {
								// A non-positive cell size leaves the target cell unset
								int targetCol;
								float cellWidth = homeGrid.getWidth() / 4.0F;
								if (cellWidth <= 0.0F) {
									targetCol = -1;
								} else {
									targetCol = (int) (dropX / cellWidth);
									targetCol = Math.max(0, Math.min(targetCol, 4 - 1));
								}

								int targetRow;
								float cellHeight = homeGrid.getHeight() / 3.0F;
								if (cellHeight <= 0.0F) {
									targetRow = -1;
								} else {
									targetRow = (int) (dropY / cellHeight);
									targetRow = Math.max(0, Math.min(targetRow, 3 - 1));
								}

								if (targetCol >= 0 && targetRow >= 0
										&& (targetCol != fragment.grabColOffset || targetRow != fragment.grabRowOffset)) {
									HomeGridItem targetItem = JarvisHomeFragment.findFolderItemAt(fragment.openFolder, targetCol, targetRow);
									if (targetItem != null
											&& targetItem != fragment.hoverFolderItem) {

										HomeGridItem folder = fragment.openFolder;
										int oldCol = fragment.hoverFolderItem.getCol();
										int oldRow = fragment.hoverFolderItem.getRow();
										int newCol = targetItem.getCol();
										int newRow = targetItem.getRow();
										fragment.hoverFolderItem.setCol(newCol);
										fragment.hoverFolderItem.setRow(newRow);
										targetItem.setCol(oldCol);
										targetItem.setRow(oldRow);
										fragment.pageStore.save(fragment.pageId, fragment.homeItems);

										HomeAppTileView targetTile = JarvisHomeFragment.findTileForItem(targetItem, homeGrid);
										fragment.refreshFolderTile(folder);
										fragment.settleFolderHover(newCol, newRow, targetTile, homeGrid);
										return true;
									}

									fragment.hoverFolderItem.setCol(targetCol);
									fragment.hoverFolderItem.setRow(targetRow);
									fragment.pageStore.save(fragment.pageId, fragment.homeItems);
									fragment.refreshFolderTile(fragment.openFolder);

									fragment.settleFolderHover(targetCol, targetRow, null, homeGrid);
								} else {
									fragment.clearHoverTile();
									fragment.settleFolderHover(fragment.grabColOffset, fragment.grabRowOffset, null, homeGrid);
								}
							} else {
								fragment.resetFolderHover();
							}
							return true;
						}
						case 2:
							fragment.updateFolderHover(event.getX(), event.getY(), homeGrid);
							return true;
						case 3:
							if (fragment.folderDragActive) {
								fragment.clearHoverTile();
								fragment.settleFolderHover(fragment.grabColOffset, fragment.grabRowOffset, null, fragment.folderPanel);
							}
							return true;
						default:
							return true;
					}
				}
        

				return false;
			}
			case 0 -> {
				String[] letters;
				int position;
				AppPickerAdapter adapter;
				position = AppPickerActivity.defaultHomePosition;
				AppPickerActivity activity = (AppPickerActivity) target;
				boolean handled = event.getAction() == MotionEvent.ACTION_MOVE
						|| event.getAction() == MotionEvent.ACTION_DOWN;
				if (handled) {
					int index = (int) (event.getY() / (activity.fastScroller.getHeight() / (letters = (String[]) extra).length));
					if (index >= 0 && index < 27) {
						String letter = letters[index];
						if ((adapter = activity.adapter) != null) {
							position = adapter.getPositionForLetter(letter);
							if (position != -1) {
								((LinearLayoutManager) activity.appList.getLayoutManager()).scrollToPositionWithOffset(position, 0);
							}
						}
					}
				}
				return handled;
			}
		}
	}
}
