/*
 * Turns a list of selected image models into an upload progress record that starts with every
 * image marked PENDING, and supplies both types as Parcelables. The builder queries MediaStore for
 * each image's ID by its file path, uses that ID to fetch a thumbnail path, and records one
 * UploadFileInfo per image. UploadProgressInfo holds the list with a current index and a
 * completion flag, and it derives a single status code and the pending entries from them. Each
 * class's parcel constructor must read its fields in the same order that its writeToParcel writes
 * them.
 */
package com.telmelia.android.myalbum.activities

import android.content.ContentResolver
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import com.telmelia.android.gallery.ImageSizes
import com.telmelia.android.myalbum.models.ImageListFromSourcesModel
import com.telmelia.android.utils.Logger2

object UploadProgressBuilder {

    /**
     * Builds upload progress info from a list of selected images, or null when there are none.
     */
    fun buildUploadProgressInfo(
        albums: ArrayList<ImageListFromSourcesModel>?,
        contentResolver: ContentResolver
    ): UploadProgressInfo? {
        // A null or empty input yields null rather than an empty record, so callers can never
        // receive an info with zero entries from here.
        if (albums == null || albums.isEmpty()) {
            return null
        }

        val info = UploadProgressInfo().apply {
            // Set before the loop; each album adds exactly one entry through either the try or the
            // catch branch, so the list size ends equal to this count.
            totalImageCount = albums.size
        }

        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)

        for (album in albums) {
            val imagePath = album.imagePath
            val sourceType = album.sourceType

            var cursor: Cursor? = null
            try {
                // The selection matches the DATA column exactly against the image's path, so at
                // most the first matching row is used.
                cursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    MediaStore.Images.Media.DATA + "= ?",
                    arrayOf(imagePath),
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                )
                // A null cursor, an empty result or an unreadable row throws here or on the next
                // line, and the exception lands in the catch.
                cursor!!.moveToFirst()
                val imageId: String = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID))
                val thumbnailPath = ImageSizes.getThumbnailPath(contentResolver, imageId.toLong())
                info.uploadingDataList!!.add(
                    UploadFileInfo(imagePath, thumbnailPath, sourceType,
                        UploadFileInfo.UploadStatus.PENDING)
                )
            } catch (e: Exception) {
                // Any failure, including one from the thumbnail lookup, still records the image,
                // with a null thumbnail, so no selected image is dropped.
                Logger2.e(e)
                // Add without thumbnail if cursor fails
                info.uploadingDataList!!.add(
                    UploadFileInfo(imagePath, null, sourceType,
                        UploadFileInfo.UploadStatus.PENDING)
                )
            } finally {
                // Runs on both paths; the safe call covers a query that threw before a cursor was
                // assigned.
                cursor?.close()
            }
        }

        return info
    }

    /**
     * Holds the state of upload progress for all files.
     */
    class UploadProgressInfo() : Parcelable {
        /**
         * Index of file currently being uploaded, -1 means not started.
         */
        @JvmField
        var currentUploadingIndex = -1

        /**
         * Non-null when built with the no-argument constructor, but reassigned from the parcel, so
         * the members that use !! need it set.
         */
        var uploadingDataList: ArrayList<UploadFileInfo>? = ArrayList()

        var profilePhotoExist = false

        var allUploadingProgressCompleted = false

        var totalImageCount = 0

        /**
         * Returns current upload progress code.
         * -3 = no data
         * -2 = completed
         * -1 = not started
         * >= 0 = index of file being uploaded
         */
        val uploadResultCode: Int
            get() {
                val list = uploadingDataList
                return when {
                    // Checked first, so an empty list reports -3 even when the completed flag is
                    // true; for example a list of 3 with the flag false and index 1 gives 1.
                    list == null || list.isEmpty() -> -3
                    // Completion outranks the index, so a finished upload reports -2 whatever
                    // index was last stored.
                    allUploadingProgressCompleted -> -2
                    else -> currentUploadingIndex
                }
            }

        /**
         * Returns count of files not yet successfully uploaded.
         */
        fun getPendingCount(): Int {
            var count = 0
            // Counts every status other than UPLOAD_SCCUESSFULLY, so PENDING, UPLOADING,
            // UPLOAD_FAILED and EXCEPTION entries all count; for example 5 entries with 2
            // successes give 3.
            for (info in uploadingDataList!!) {
                if (info.uploadStatus !== UploadFileInfo.UploadStatus.UPLOAD_SCCUESSFULLY) {
                    count++
                }
            }
            return count
        }

        fun hasPendingUploads(): Boolean {
            // Stops at the first entry that is not successful and returns the same answer as
            // getPendingCount() > 0.
            return uploadingDataList!!.any {
                it.uploadStatus != UploadFileInfo.UploadStatus.UPLOAD_SCCUESSFULLY
            }
        }

        val pendingFiles: ArrayList<UploadFileInfo>
            get() {
                // A new list is built on every read, so changing it leaves uploadingDataList as it
                // was, though the entries are the same objects.
                val pending = ArrayList<UploadFileInfo>()
                for (info in uploadingDataList!!) {
                    if (info.uploadStatus !== UploadFileInfo.UploadStatus.UPLOAD_SCCUESSFULLY) {
                        pending.add(info)
                    }
                }
                return pending
            }

        override fun toString(): String {
            return ("UploadProgressInfo [uploadingDataList=" + uploadingDataList
                    + ", totalImageCount=" + totalImageCount + ", isProfilePhotoExist="
                    + profilePhotoExist + ", mCurrentUploadingIndex="
                    + currentUploadingIndex + ", isAllUploadingProgressCompleted="
                    + allUploadingProgressCompleted + "]")
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Booleans go out as single bytes (1 or 0), and the parcel constructor turns any
            // nonzero byte back into true.
            dest.writeByte(if (profilePhotoExist) 1 else 0)
            dest.writeByte(if (allUploadingProgressCompleted) 1 else 0)
            dest.writeInt(totalImageCount)
            dest.writeInt(currentUploadingIndex)
            dest.writeTypedList(uploadingDataList)
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: two flag bytes, the
         * count, the index, then the typed list.
         */
        protected constructor(parcel: Parcel) : this() {
            profilePhotoExist = parcel.readByte().toInt() != 0
            allUploadingProgressCompleted = parcel.readByte().toInt() != 0
            totalImageCount = parcel.readInt()
            currentUploadingIndex = parcel.readInt()
            uploadingDataList = parcel.createTypedArrayList(UploadFileInfo.CREATOR)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UploadProgressInfo> = object : Parcelable.Creator<UploadProgressInfo> {
                override fun createFromParcel(parcel: Parcel): UploadProgressInfo {
                    return UploadProgressInfo(parcel)
                }

                override fun newArray(size: Int): Array<UploadProgressInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Holds upload state for a single file.
     */
    class UploadFileInfo : Parcelable {
        /**
         * Upload state of a single file.
         */
        enum class UploadStatus {
            PENDING,
            UPLOADING,
            UPLOAD_SCCUESSFULLY,
            UPLOAD_FAILED,
            EXCEPTION
        }

        var imagePath: String? = null
            private set
        var thumbnailPath: String? = null
            private set
        var fileName: String? = null
            private set
        var sourceType: String? = null
            private set

        /**
         * Public and mutable, unlike the other properties, so upload code can change the state of
         * an entry in place.
         */
        var uploadStatus = UploadStatus.PENDING

        constructor()

        constructor(imagePath: String?, thumbnailPath: String?, sourceType: String?,
                    uploadStatus: UploadStatus) {
            this.imagePath = imagePath
            this.thumbnailPath = thumbnailPath
            this.uploadStatus = uploadStatus
            this.sourceType = sourceType
        }

        override fun toString(): String {
            return "UploadFileInfo [imagePath=$imagePath, uploadStatus=$uploadStatus]"
        }

        override fun describeContents(): Int = 0

        /**
         * The four strings and the status must be read back in this same order by the parcel
         * constructor.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(imagePath)
            dest.writeString(thumbnailPath)
            dest.writeString(fileName)
            dest.writeString(sourceType)
            // The status is stored by its enum name, so renaming a constant breaks the reading of
            // parcels written under the old name.
            dest.writeString(uploadStatus.name)
        }

        protected constructor(parcel: Parcel) {
            imagePath = parcel.readString()
            thumbnailPath = parcel.readString()
            fileName = parcel.readString()
            sourceType = parcel.readString()
            // valueOf throws on an unknown name, and the !! throws if a null string was read.
            uploadStatus = UploadStatus.valueOf(parcel.readString()!!)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UploadFileInfo> = object : Parcelable.Creator<UploadFileInfo> {
                override fun createFromParcel(parcel: Parcel): UploadFileInfo {
                    return UploadFileInfo(parcel)
                }

                override fun newArray(size: Int): Array<UploadFileInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
