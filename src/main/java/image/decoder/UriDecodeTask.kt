/*
 * Decodes an image from a content Uri through ImageDecodeTask, downsampling it toward the required
 * size and then rotating it to match its EXIF orientation. loadUri stores the Uri and starts the
 * background decode. loadBitmap then runs on the io thread and opens the Uri three times: once for
 * bounds, once for pixels and once for EXIF. Results go to a weakly held DecodeCallback, which
 * dispose clears, so a collected or disposed callback receives nothing. Errors are only printed.
 */
package image.decoder

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.jalralor.image.decoders.DecodedBitmaps
import com.jalralor.image.decoders.DecoderArguments
import imaging.BitmapRotator
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference

internal class UriDecodeTask(
	decoderArguments: DecoderArguments,
	application: Application,
	private var callbackRef: WeakReference<DecodeCallback>?
) : ImageDecodeTask(decoderArguments, application) {
	private var uri: Uri? = null

	public override fun dispose() {
		super.dispose()

		callbackRef?.clear()
		callbackRef = null
	}

	@Throws(IOException::class)
	override fun loadBitmap(): Bitmap? {
		val bitmap: Bitmap?

		if (uri == null) {
			Log.d(TAG, "Both URI and PATH are null, can't decode image")
			return null
		}

		bitmap = decodeFromUri()

		return if (bitmap != null) applyExifRotation(bitmap) else null
	}

	override fun onError(throwable: Throwable) {
		throwable.printStackTrace()
	}

	override fun onSuccess(decodedBitmaps: DecodedBitmaps) {
		callbackRef?.get()?.onImageDecoded(
			decodedBitmaps.bitmap,
			decodedBitmaps.thumbnail,
			decodedBitmaps.filePath
		)
	}

	fun loadUri(uri: Uri) {
		this.uri = uri

		startDecoding()
	}

	/**
	 * Read errors are printed rather than thrown, and the method returns null, so decodeImage then
	 * reports a null bitmap through onSuccess.
	 */
	private fun decodeFromUri(): Bitmap? {
		var inputStream: InputStream? = null
		var bitmap: Bitmap? = null

		try {
			uri?.let {
				inputStream = contentResolver.openInputStream(it)

				val options = BitmapFactory.Options()

				// The first pass fills only outWidth and outHeight. It uses up the stream, which
				// is why the Uri is reopened for the real decode.
				options.inJustDecodeBounds = true
				BitmapFactory.decodeStream(inputStream, null, options)
				val sampleSize = calculateInSampleSize(
					options.outHeight, decoderArguments.requiredHeight, options.outWidth, decoderArguments.requiredWidth
				)

				options.inJustDecodeBounds = false
				options.inSampleSize = sampleSize
				inputStream?.close()

				inputStream = contentResolver.openInputStream(it)
				bitmap = BitmapFactory.decodeStream(inputStream, null, options)
			}
		} catch (e: FileNotFoundException) {
			e.printStackTrace()
		} catch (e: IOException) {
			e.printStackTrace()
		} catch (e: Exception) {
			e.printStackTrace()
		} finally {
			try {
				inputStream?.close()
			} catch (ignored: IOException) {
			}

		}

		return bitmap
	}

	@Throws(IOException::class)
	private fun applyExifRotation(bitmap: Bitmap): Bitmap? {
		var bitmap: Bitmap? = bitmap
		var inputStream: InputStream? = null

		uri?.let {
			try {
				inputStream = contentResolver.openInputStream(it)
				// EXIF orientation tag, 1 (normal) when absent
				val rotation = androidx.exifinterface.media.ExifInterface(inputStream!!).getAttributeInt("Orientation", 1)

				// Any orientation other than 1 goes to BitmapRotator, and if reading EXIF fails
				// the bitmap is returned without rotation.
				if (rotation != 1) {
					return BitmapRotator.applyOrientation(rotation, bitmap!!)
				}
			} catch (e: FileNotFoundException) {
				e.printStackTrace()
			} catch (e: Exception) {
				e.printStackTrace()
			} finally {
				// This close is not caught, so an IOException thrown here leaves loadBitmap and
				// reaches onError.
				inputStream?.close()
			}
		}
		return bitmap
	}

	companion object {
		val TAG: String = UriDecodeTask::class.java.simpleName
	}
}
