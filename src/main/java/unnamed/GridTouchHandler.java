/*
 * One touch listener for three surfaces, picked by mode: 3 goes to onHomeGridTouch for a home
 * page's grid, 0 drives the app picker's letter fast scroller, and any other mode handles an open
 * folder panel. In the panel a pressed item first waits as a pending press on the fragment. Moving
 * past a 12dp slop lifts it into a drag, and release moves it out of the folder, swaps it with
 * another app or moves it to an empty cell; the swap and move paths save the page. All drag state
 * lives in JarvisHomeFragment fields and is shared with the fragment's own drag methods.
 */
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

	/**
	 * Picks the handler; target and extra are cast per mode, either to the fragment and a
	 * FolderGridPanel or to the picker activity and its letter array.
	 */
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
			case 3 -> {
				return onHomeGridTouch((JarvisHomeFragment) target, view, event);
			}
			default -> {
				JarvisHomeFragment fragment = (JarvisHomeFragment) target;
				FolderGridPanel homeGrid = (FolderGridPanel) extra;

				// While a folder press is pending every event is consumed, and only a move past
				// the slop starts a drag.
				if (fragment.folderOpenPending) {
					switch (event.getActionMasked()) {
						case 2: {
							float deltaX = event.getRawX() - fragment.panelTouchStartX;
							float deltaY = event.getRawY() - fragment.panelTouchStartY;
							// Slop is 12dp in pixels, e.g. 36px at density 3, and it is compared
							// squared so no square root is needed.
							float slop = fragment.getResources().getDisplayMetrics().density * 12.0F;
							if (deltaX * deltaX + deltaY * deltaY > slop * slop) {

								HomeGridItem pendingItem = fragment.pressedFolderItem;
								View pendingView = fragment.pressedFolderView;
								fragment.pressedFolderItem = null;
								fragment.pressedFolderView = null;
								// With no pressed item or view nothing is lifted, but the pending
								// state still ends below.
								if (pendingItem != null
										&& pendingView != null) {
									fragment.folderDragActive = true;
									fragment.hoverFolderItem = pendingItem;
									fragment.folderDragView = pendingView;
									// The item's own cell becomes the grab origin that a release
									// is compared with.
									fragment.grabColOffset = pendingItem.getCol();
									fragment.grabRowOffset = pendingItem.getRow();


									int[] viewLocation = new int[2];
									int[] gridLocation = new int[2];
									pendingView.getLocationOnScreen(viewLocation);
									homeGrid.getLocationOnScreen(gridLocation);

									// The offset is the view's centre relative to the panel, e.g.
									// a 100px view 40px from the panel's left edge gives 90.
									float offset = (float) (viewLocation[0] - gridLocation[0]);
									fragment.folderDragOffsetX = (float) pendingView.getWidth() / 2.0F + offset;

									offset = (float) (viewLocation[1] - gridLocation[1]);
									fragment.folderDragOffsetY = (float) pendingView.getHeight() / 2.0F + offset;


									pendingView.bringToFront();
									if (PrefsHelper.getInstance(fragment.requireContext()).animationsEnabled()) {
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
									pendingView.setElevation(fragment.getResources().getDisplayMetrics().density * 8.0F);
								}

								fragment.updateFolderDragPosition(event.getX(), event.getY(), homeGrid);
								// A queued animation task gets cancelAfter(100) and is cleared
								// from the fragment once the drag starts.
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
							fragment.pressedFolderItem = null;
							fragment.pressedFolderView = null;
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
							// Dropped outside the panel: the app leaves the folder (re-packed by
							// BackgroundTask 20) for the first free cell of the page.
							int[] pageCell = fragment.homeGrid == null ? null : fragment.homeGrid.findFreeCell();
							HomeGridItem leaving = fragment.hoverFolderItem;
							HomeGridItem fromFolder = fragment.openFolder;
							// Only a drop above or below the panel takes the app out of the
							// folder; a sideways overshoot is clamped into a column below.
							if ((dropY < 0 || dropY > homeGrid.getHeight()) && pageCell != null
									&& leaving != null && fromFolder != null) {
								fragment.clearHoverTile();
								fragment.resetFolderHover();
								new BackgroundTask(fragment, fromFolder, leaving, 20).run();
								// The page is saved and the empty state refreshed only when
								// placeItem succeeds.
								if (fragment.placeItem(leaving, pageCell[0], pageCell[1])) {
									fragment.pageStore.savePage(fragment.pageId, fragment.homeItems);
									fragment.updateEmptyState();
								}
								return true;
							}
							if (fragment.hoverFolderItem != null
									&& fragment.folderDragView != null
									&& fragment.openFolder != null) {
								// A non-positive cell size leaves the target cell unset
								int targetCol;
								// The panel is 4 columns by 3 rows, e.g. width 400 with dropX 250
								// gives column 2, and dropX 450 clamps to 3.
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

								// Dropping back on the grab cell, or into a zero-size panel,
								// settles the tile at its origin instead.
								if (targetCol >= 0 && targetRow >= 0
										&& (targetCol != fragment.grabColOffset || targetRow != fragment.grabRowOffset)) {
									HomeGridItem targetItem = JarvisHomeFragment.findFolderItemAt(fragment.openFolder, targetCol, targetRow);
									if (targetItem != null
											&& targetItem != fragment.hoverFolderItem) {

										// Swap: both old cells are read before either item
										// changes, so the occupant lands on the dragged item's
										// former cell.
										HomeGridItem folder = fragment.openFolder;
										int oldCol = fragment.hoverFolderItem.getCol();
										int oldRow = fragment.hoverFolderItem.getRow();
										int newCol = targetItem.getCol();
										int newRow = targetItem.getRow();
										fragment.hoverFolderItem.setCol(newCol);
										fragment.hoverFolderItem.setRow(newRow);
										targetItem.setCol(oldCol);
										targetItem.setRow(oldRow);
										fragment.pageStore.savePage(fragment.pageId, fragment.homeItems);

										HomeAppTileView targetTile = JarvisHomeFragment.findTileForItem(targetItem, homeGrid);
										fragment.refreshFolderTile(folder);
										fragment.animateFolderDropSettle(newCol, newRow, targetTile, homeGrid);
										return true;
									}

									// With no other occupant, the item simply moves into the
									// target cell.
									fragment.hoverFolderItem.setCol(targetCol);
									fragment.hoverFolderItem.setRow(targetRow);
									fragment.pageStore.savePage(fragment.pageId, fragment.homeItems);
									fragment.refreshFolderTile(fragment.openFolder);

									fragment.animateFolderDropSettle(targetCol, targetRow, null, homeGrid);
								} else {
									fragment.clearHoverTile();
									fragment.animateFolderDropSettle(fragment.grabColOffset, fragment.grabRowOffset, null, homeGrid);
								}
							} else {
								// Without a hovered item, a drag view and an open folder, only the
								// hover state is reset.
								fragment.resetFolderHover();
							}
							return true;
						}
						case 2:
							fragment.updateFolderDragPosition(event.getX(), event.getY(), homeGrid);
							return true;
						case 3:
							if (fragment.folderDragActive) {
								fragment.clearHoverTile();
								// Cancel settles the tile back at its grab cell, measured against
								// folderPanel.
								fragment.animateFolderDropSettle(fragment.grabColOffset, fragment.grabRowOffset, null, fragment.folderPanel);
							}
							return true;
						default:
							return true;
					}
				}
        

				// The panel is neither pending nor dragging, so false leaves the touch to other
				// handlers.
				return false;
			}
			case 0 -> {
				String[] letters;
				int position;
				AppPickerAdapter adapter;
				position = AppPickerActivity.defaultHomePosition;
				AppPickerActivity activity = (AppPickerActivity) target;
				// Only down and move are consumed; up and other actions pass on.
				boolean handled = event.getAction() == MotionEvent.ACTION_MOVE
						|| event.getAction() == MotionEvent.ACTION_DOWN;
				if (handled) {
					// The per-letter height uses integer division, e.g. 540px over 27 letters is
					// 20px, so y 65 picks index 3.
					int index = (int) (event.getY() / (activity.fastScroller.getHeight() / (letters = (String[]) extra).length));
					// Touches beyond the scroller's height give indices outside 0..26 and are
					// ignored.
					if (index >= 0 && index < 27) {
						String letter = letters[index];
						if ((adapter = activity.adapter) != null) {
							position = adapter.positionForLetter(letter);
							// A result of -1 leaves the list where it is.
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

	/**
	 * Touches on a grid page's home grid: remembers where the finger is, and while a drag that
	 * stays inside this grid is running, moves the dragged view, drops it on release and sends
	 * it home on cancel. Drags handed to the drag layer are left to it.
	 */
	public static boolean onHomeGridTouch(JarvisHomeFragment fragment, View view, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Raw coordinates are kept as well, because the slop check below measures from
				// them.
				fragment.touchStartX = x;
				fragment.touchStartY = y;
				fragment.touchLastX = x;
				fragment.touchLastY = y;
				fragment.lastTouchRawX = event.getRawX();
				fragment.lastTouchRawY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				fragment.touchLastX = x;
				fragment.touchLastY = y;
				break;
			default:
				break;
		}
		// In edit mode the grid takes every touch: pressing an item picks it up.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && fragment.dragSessionArmed
				&& !fragment.dragActive && fragment.homeGrid != null
				&& fragment.homeGrid.containsPoint(x, y)) {
			// The touch maps to a cell and its occupant; an empty cell falls through to the checks
			// below.
			HomeGridItem item = fragment.homeGrid.occupantAt(fragment.homeGrid.colAt(x), fragment.homeGrid.rowAt(y));
			View itemView = item == null ? null : fragment.homeGrid.viewFor(item);
			if (itemView != null) {
				fragment.startDrag(item, itemView);
				return true;
			}
		}
		// Without an active local drag and a grid, false is returned, so the touch is not consumed
		// here.
		if (!fragment.dragActive || fragment.hasLiveDrag || fragment.homeGrid == null) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE: {
				float slop = fragment.getResources().getDisplayMetrics().density * 12.0F;
				// Measured from the raw touch-down point that the tile reported.
				float dx = event.getRawX() - fragment.lastTouchRawX;
				float dy = event.getRawY() - fragment.lastTouchRawY;
				// Moving past 12dp dismisses the pending handle once and clears it.
				if (fragment.pendingHandle != null && dx * dx + dy * dy > slop * slop) {
					fragment.pendingHandle.dismiss();
					fragment.pendingHandle = null;
				}
				fragment.updateDragPosition(x, y);
				return true;
			}
			case MotionEvent.ACTION_UP:
				// Release completes the drop at the finger's position, and cancel abandons the
				// drag.
				fragment.finishDrag(x, y);
				return true;
			case MotionEvent.ACTION_CANCEL:
				fragment.cancelDrag();
				return true;
			default:
				return true;
		}
	}
}
