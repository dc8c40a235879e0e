package com.renlavel.android.gms.games.snapshot;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Changes to apply to a snapshot's metadata on commit; null fields are left unchanged.
 */
public final class SnapshotMetadataChangeEntity implements SnapshotMetadataChange {

    private final String description;
    /**
     * A boxed Long, not a long, so null can mean "leave unchanged"; 0 would set played time to
     * zero. progressValue follows the same rule.
     */
    private final Long playedTimeMillis;
    private final Bitmap coverImage;
    private final Long progressValue;

    /** EMPTY_CHANGE: nothing to change. */
    public SnapshotMetadataChangeEntity() {
        // All fields are null, so a commit with this change leaves every metadata field as it was.
        this(null, null, null, null, null);
    }

    /** coverImageUri is not kept: the Builder downloads the cover into coverImage. */
    public SnapshotMetadataChangeEntity(String description, Long playedTimeMillis, Bitmap coverImage,
            Uri coverImageUri, Long progressValue) {
        this.description = description;
        this.playedTimeMillis = playedTimeMillis;
        this.coverImage = coverImage;
        this.progressValue = progressValue;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Long getPlayedTimeMillis() {
        return playedTimeMillis;
    }

    @Override
    public Long getProgressValue() {
        return progressValue;
    }

    @Override
    public Bitmap getCoverImage() {
        return coverImage;
    }
}
