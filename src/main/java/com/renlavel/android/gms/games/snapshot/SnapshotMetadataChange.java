/*
 * Describes pending edits to snapshot metadata. Its Builder collects them field by field, and
 * build() hands them to a SnapshotMetadataChangeEntity. Fields never set stay null in the boxed
 * Long, Bitmap, Uri and String fields. fromMetadata copies an existing SnapshotMetadata and, when
 * it has a non-empty cover URL, fetches the image over HTTP synchronously on the calling thread.
 */
package com.renlavel.android.gms.games.snapshot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public interface SnapshotMetadataChange {

	SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChangeEntity();

	String getDescription();

	Long getPlayedTimeMillis();

	Long getProgressValue();

	Bitmap getCoverImage();

	public static final class Builder {

		private Long playedTime;
		private Long progressVal;
		private Bitmap coverImg = null;
		private Uri coverUri;
		private String description;

		public Builder setDescription(String description1) {
			description = description1;
			return this;
		}

		public Builder setPlayedTimeMillis(long playedMillis) {
			playedTime = playedMillis; 
			return this;
		}

		public Builder setProgressValue(long progressValue) {
			progressVal = progressValue;
			return this;
		}

		public Builder setCoverImage(Bitmap coverimage) {
			coverImg = coverimage;
			// Setting a bitmap drops any cover Uri copied earlier, so this setter never leaves
			// both set.
			coverUri = null;
			return this;
		}

		public Builder fromMetadata(SnapshotMetadata snapshotmetadata) {
			description = snapshotmetadata.getDescription();
			playedTime = snapshotmetadata.getPlayedTime();
			progressVal = snapshotmetadata.getProgressValue();

			// A played time of -1 from the source becomes null here, so the built change carries
			// no played time.
			if (playedTime.longValue() == -1) {
				playedTime = null;
			}

			// Copies the cover Uri and, only when one exists, clears any bitmap set earlier on
			// this builder.
			if ((coverUri = snapshotmetadata.getCoverImageUri()) != null) {
				coverImg = null;

			}

			// Download the Image
			try {
				if (snapshotmetadata.getCoverImageUrl() != null
						&& !snapshotmetadata.getCoverImageUrl().equals("")) {
					// A failed download makes getBitmapFromURL return null, which overwrites any
					// bitmap. Other exceptions are printed, and the builder is still returned.
					coverImg = getBitmapFromURL(snapshotmetadata
							.getCoverImageUrl());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChangeEntity(description, playedTime,
					coverImg, coverUri, progressVal);
		}

		/**
		 * Opens the connection, decodes the response stream with BitmapFactory and returns the
		 * result, which is null when decoding fails. An IOException is printed and also yields
		 * null.
		 */
		private static Bitmap getBitmapFromURL(String src) {
			try {
				URL url = new URL(src);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				Bitmap myBitmap = BitmapFactory.decodeStream(input);
				return myBitmap;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

	}

}
