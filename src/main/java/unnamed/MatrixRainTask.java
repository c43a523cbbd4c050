/*
 * Runs one of two timed behaviours for a MatrixRainBackground, chosen by phase. Phase 0 fires a
 * pulse and reposts the background's pulse runnable after a randomized delay. Any other phase
 * advances the rain columns by one frame, redraws, and schedules the next frame after 42 ms. Both
 * read the background's running flag, and the frame path also stops while paused. All randomness
 * comes from the background's shared Random.
 */
package unnamed;

import zennotec.launcher.jarvis.livebg.MatrixRainBackground;

import java.util.Random;

public final class MatrixRainTask implements Runnable {
	public final int phase;
	public final MatrixRainBackground background;

	public MatrixRainTask(MatrixRainBackground background, int phase) {
		this.phase = phase;
		this.background = background;
	}

	@Override
	public final void run() {
		MatrixRainBackground background = this.background;
		switch (phase) {
			case 0: {
				int mode = MatrixRainBackground.MODE;
				if (background.running) {
					background.pulse(0.0f);
					// nextFloat lies in [0,1), so the jitter spans -400 to just under 400 and the
					// delay lands between 300 and about 1100 ms; 0.25 gives -200 and a 500 ms
					// delay.
					long jitter = (long) ((background.random.nextFloat() * 800.0f) - 400.0f);
					background.handler.postDelayed(background.pulseRunnable, 700 + jitter);
				}
				break;
			}
			default: {
				int mode = MatrixRainBackground.MODE;
				if (background.running && !background.paused) {
					// The step per frame is speed scaled by the 42 ms frame interval, so speed is
					// per second; speed 50 moves each column 2.1 per frame.
					float f = (background.speed * 42.0f) / 1000.0f;
					long now = System.currentTimeMillis();
					// Advance each of the 12 rain columns by one frame
					for (int i = 0; i < 12; i++) {
						// The loop reads exactly 12 entries, so columns must hold at least 12.
						RainColumn column = background.columns[i];
						if (column.active) {
							column.y += f;
							Random random = background.random;
							if (background.glitchMode) {
								int index = column.glitchIndex;
								// An expired glitch is cleared first, so the same column may start
								// a new glitch in this frame.
								if (index != -1 && now >= column.glitchUntil) {
									column.glitchIndex = -1;
								}
								// Only a column with no active glitch rolls the 3% chance, and
								// only a filled slot is taken; the glitch lasts 160 ms.
								if (column.glitchIndex == -1 && random.nextFloat() < 0.03f) {
									int slot = random.nextInt(background.slotCount);
									if (background.slots[slot] != null) {
										column.glitchIndex = slot;
										char glyph = "01アイウエオカキクケコABCDEF0123456789サシスセソタチツテトナニヌネノハヒフヘホ0A1B2C3D4E5F6789".charAt(random.nextInt(64));
										column.glitchChar = glyph;
										column.glitchUntil = now + 160;
										// charBuffer is a shared one-char scratch array used to
										// measure the glyph's width with the paint.
										background.charBuffer[0] = glyph;
										column.glitchWidth = background.paint.measureText(background.charBuffer, 0, 1);
									}
								}
							} else if (random.nextFloat() < 0.15f) {
								// Outside glitch mode, each active column has a 15% chance per
								// frame to replace one of its first 18 characters with one of the
								// first 64 glyphs.
								int charIndex = random.nextInt(18);
								column.chars[charIndex] = "01アイウエオカキクケコABCDEF0123456789サシスセソタチツテトナニヌネノハヒフヘホ0A1B2C3D4E5F6789".charAt(random.nextInt(64));
							}
						}
					}
					background.invalidate();
					// Rescheduling happens only inside the running-and-not-paused branch, so
					// pausing ends the frame chain until frameRunnable is posted again.
					background.scheduleFrame(background.frameRunnable, 42L);
				}
				break;
			}
		}
	}
}
