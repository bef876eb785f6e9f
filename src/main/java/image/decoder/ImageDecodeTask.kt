/*
 * Loads a bitmap off the main thread, builds an optional thumbnail and a JPEG copy in the app
 * cache, and hands the result back on the main thread. Subclasses supply loadBitmap and the
 * onSuccess/onError callbacks. startDecoding wraps decodeImage in an RxJava Single that is
 * subscribed on the io scheduler and observed on the Android main thread. Each startDecoding call
 * disposes the previous subscription first, so only the latest run delivers its callbacks.
 * calculateInSampleSize is there for subclasses to size a downsampled decode.
 */
package image.decoder

import android.app.Application
import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.media.ThumbnailUtils
import com.jalralor.image.decoders.DecodedBitmaps
import com.jalralor.image.decoders.DecoderArguments
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Random

internal abstract class ImageDecodeTask protected constructor(
	val decoderArguments: DecoderArguments,
	val application: Application
) {
	private var cacheDir: File = application.cacheDir
	protected var contentResolver: ContentResolver = application.contentResolver
	var disposables = CompositeDisposable()

	protected abstract fun onSuccess(decodedBitmaps: DecodedBitmaps)
	protected abstract fun onError(throwable: Throwable)

	protected open fun dispose() {
		disposables.dispose()
	}

	fun startDecoding() {
		// Disposing cancels any running decode so its result is dropped, and a fresh container is
		// needed because a disposed CompositeDisposable would dispose the new subscription as soon
		// as it is added.
		disposables.dispose()
		disposables = CompositeDisposable()

		val subscription = Single.fromCallable<DecodedBitmaps> { this.decodeImage() }
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(
				{ result -> onSuccess(result) },
				{ throwable -> onError(throwable) }
			)
		disposables.add(subscription)
	}

	@Throws(IOException::class)
	abstract fun loadBitmap(): Bitmap?

	protected fun calculateInSampleSize(height: Int, requiredHeight: Int, width: Int, requiredWidth: Int): Int {
		var inSampleSize = 1

		// Stays 1 when the image already fits both bounds. For example, 4000x3000 against
		// 1000x1000 gives a width ratio of 4 and a height ratio of 3, and the smaller value, 3, is
		// used, leaving about 1333x1000.
		if (height > requiredHeight || width > requiredWidth) {

			// Calculate ratios of height and width to requested height and width
			val heightRatio = Math.round(height.toFloat() / requiredHeight.toFloat())
			val widthRatio = Math.round(width.toFloat() / requiredWidth.toFloat())

			// Choose the smallest ratio as inSampleSize value
			inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
		}

		return inSampleSize
	}

	private fun applyRoundedCorners(bitmap: Bitmap, pixels: Int): Bitmap {
		val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)

		val canvas = Canvas(output)

		val color = -0xbdbdbe
		val paint = Paint()
		val rect = Rect(0, 0, bitmap.width, bitmap.height)
		val rectF = RectF(rect)
		val roundPx = pixels.toFloat()

		paint.isAntiAlias = true
		canvas.drawARGB(0, 0, 0, 0)
		paint.color = color
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

		// Only the shape of the rounded rectangle matters here: SRC_IN keeps the source pixels
		// where that shape was drawn and leaves the corners transparent.
		paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
		canvas.drawBitmap(bitmap, rect, rect, paint)

		return output
	}

	@Throws(IOException::class)
	private fun decodeImage(): DecodedBitmaps {
		val bitmap = loadBitmap()
		var thumbnail: Bitmap?
		val path: String?

		if (bitmap != null) {
			// A thumbnail is made only when both requested dimensions are nonzero, and rounding is
			// applied to it only when the radius is positive.
			if (decoderArguments.requestedThumbnailWidth != 0 && decoderArguments.requestedThumbnailHeight != 0) {
				thumbnail = ThumbnailUtils.extractThumbnail(
					bitmap, decoderArguments.requestedThumbnailWidth, decoderArguments.requestedThumbnailHeight
				)
				if (decoderArguments.thumbnailRoundedCorners > 0) {
					thumbnail = applyRoundedCorners(thumbnail!!, decoderArguments.thumbnailRoundedCorners)
				}
			} else {
				thumbnail = null
			}

			// The full bitmap, not the thumbnail, is written out, and a write failure leaves
			// decodeImage as an IOException that reaches onError.
			val resultFile = saveBitmapToFile(cacheDir, bitmap)
			path = resultFile?.path
		} else {
			path = null
			thumbnail = null
		}

		return DecodedBitmaps(bitmap, thumbnail, path)
	}

	@Throws(IOException::class)
	private fun saveBitmapToFile(dir: File, bitmap: Bitmap): File {
		// The random long keeps names from the same second apart. createTempFile also appends its
		// own digits and, with a null suffix, uses .tmp.
		val file = File.createTempFile(timestampedName(), null, dir)
		val out = FileOutputStream(file)
		// JPEG at quality 80, so any transparency, including rounded corners, is not kept in the
		// file.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
		out.flush()
		out.close()
		return file
	}

	private fun timestampedName(): String {
		// Time comes before the date in the default locale, so these names do not sort by time
		// across days.
		val format = SimpleDateFormat("HHmmss_ddMMyyyy", Locale.getDefault()).format(Calendar.getInstance().time)
		return format + "_" + Random().nextLong()
	}
}
