/*
 * Implements the snapshot API by turning each call into a SnapshotsLoadImpl request object. That
 * object's constructor builds a JSON query, records the request in the local SQLite store (except
 * for load), and passes itself to VGameUtils for processing. Each public method wraps the object
 * in an anonymous PendingResult: await returns the object at once, and setResultCallback stores
 * the callback on it. When a reply reaches setStatus, the object parses the server data by request
 * type, maps the status code and posts the matching stored callback on the client's looper. Each
 * request object handles one reply; after that its request type is cleared and later setStatus
 * calls return early.
 */
package com.renlavel.android.gms.games.internal.api;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.common.api.Status;
import com.renlavel.android.gms.common.api.VPraserUtils;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.GamesStatusCodes;
import com.renlavel.android.gms.games.snapshot.Snapshot;
import com.renlavel.android.gms.games.snapshot.SnapshotContents;
import com.renlavel.android.gms.games.snapshot.SnapshotEntity;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadata;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadataChange;
import com.renlavel.android.gms.games.snapshot.SnapshotMetadataEntity;
import com.renlavel.android.gms.games.snapshot.Snapshots;
import com.renlavel.android.gms.games.ui.activities.VClientSnapshotsListActivity;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * This class is used to process the Snapshots.
 */
public final class SnapshotsImpl implements  Snapshots {

	/**
	 * Request type tags. The constructor uses them to choose the JSON query, setStatus uses them
	 * to choose how to parse the reply, and setResultCallback uses them to choose which stored
	 * callback to run. All comparisons ignore case.
	 */
	private static final String SNAPSHOTS_LOAD = "snapsload";
	private static final String SNAPSHOTS_OPEN = "snapsopen";
	private static final String SNAPSHOTS_DELETE = "snapsdelete";
	private static final String SNAPSHOTS_COMMIT_CLOSE = "snapsclose";
	private static final String SNAPSHOTS_RESOLVE_CONFLIT = "snapsresolveconflit";

	/**
	 * Returns a plain intent for the snapshot list screen; the title, the add and delete flags and
	 * maxSnapshots are not put on it.
	 */
	@Override
	public Intent getSelectSnapshotIntent(RenlavelClient client, String title,
			boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
		return new Intent(client.getContext(), VClientSnapshotsListActivity.class);
	}

	@Override
	public SnapshotMetadata getSnapshotFromBundle(Bundle bundle) {
		 
		return null;
	}

	/**
	 * The load request is started while the SnapshotsLoadImpl is being built, before the
	 * PendingResult is returned. The constructor call sits outside the try block, so its
	 * exceptions reach the caller; the catch only turns a failure in building the wrapper into a
	 * null return.
	 */
	@Override
	public PendingResult<LoadSnapshotsResult> load(RenlavelClient client,
			final boolean forceReload) {

		final SnapshotsLoadImpl snaploadInstance = new SnapshotsLoadImpl(SNAPSHOTS_LOAD, client, forceReload, null, false, -1, null, null, null, null, null, null);
		try {
		PendingResult<LoadSnapshotsResult> mPendingResult = new PendingResult<LoadSnapshotsResult>() {

			@Override
			public void cancel() {
				 
				
			}

			@Override
			public boolean isCanceled() {
				 
				return false;
			}

			// Returns the request object at once without blocking; its getStatus and getSnapshots
			// stay null until setStatus has run.
			@Override
			public LoadSnapshotsResult await() {
				 
				return snaploadInstance;
			}

			@Override
			public LoadSnapshotsResult await(long timeout, TimeUnit unit) {
				 
				return snaploadInstance;
			}

			// Stores the callback on the request object. The slot is read only when the posted
			// result task runs, so a callback set before that task runs is still called with the
			// result.
			@Override
			public void setResultCallback(
					ResultCallback<LoadSnapshotsResult> callback) {
				snaploadInstance.loadResultObject = callback;
				
			}

			// The timeout and unit have no effect; the callback is stored just as in the
			// one-argument form.
			@Override
			public void setResultCallback(
					ResultCallback<LoadSnapshotsResult> callback, long timeout,
					TimeUnit unit) {
				 
				snaploadInstance.loadResultObject = callback;
			}

			@Override
			public void addBatchCallback(BatchCallback callback) {
				 
				
			}
		};

		return mPendingResult;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Opens by file name with conflict policy -1. The request's metaData field stays null on this
	 * path, so setStatus never reports a conflict for it.
	 */
	@Override
	public PendingResult<OpenSnapshotResult> open(RenlavelClient client,
			String fileName, boolean createIfNotFound) {
		final SnapshotsLoadImpl snaploadInstance = new SnapshotsLoadImpl(SNAPSHOTS_OPEN, client,false ,fileName, createIfNotFound,-1, null, null, null, null, null, null);
		try {
		PendingResult<OpenSnapshotResult> mPendingResult = new PendingResult<OpenSnapshotResult>() {

			@Override
			public void cancel() {
				 
				
			}

			@Override
			public boolean isCanceled() {
				 
				return false;
			}

			@Override
			public OpenSnapshotResult await() {
				 
				return snaploadInstance;
			}

			@Override
			public OpenSnapshotResult await(long timeout, TimeUnit unit) {
				 
				return snaploadInstance;
			}

			@Override
			public void setResultCallback(ResultCallback<OpenSnapshotResult> callback) {
				// Open and resolve-conflict requests both deliver through openResultObject, since
				// both return OpenSnapshotResult.
				snaploadInstance.openResultObject = callback;
				
			}

			@Override
			public void setResultCallback(
					ResultCallback<OpenSnapshotResult> callback, long timeout,
					TimeUnit unit) {
				snaploadInstance.openResultObject = callback;
				
			}

			@Override
			public void addBatchCallback(BatchCallback callback) {
				 
				
			}
		};

		return mPendingResult;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same as the file-name open, but passes conflictPolicy, which the request object only stores;
	 * the query is built without it.
	 */
	@Override
	public PendingResult<OpenSnapshotResult> open(RenlavelClient client,
			String fileName, boolean createIfNotFound, int conflictPolicy) {
		final SnapshotsLoadImpl snaploadInstance = new SnapshotsLoadImpl(SNAPSHOTS_OPEN, client,false ,fileName, createIfNotFound,conflictPolicy, null, null, null, null, null, null);
		try {
		PendingResult<OpenSnapshotResult> mPendingResult = new PendingResult<OpenSnapshotResult>() {

			@Override
			public void cancel() {
				 
				
			}

			@Override
			public boolean isCanceled() {
				 
				return false;
			}

			@Override
			public OpenSnapshotResult await() {
				 
				return snaploadInstance;
			}

			@Override
			public OpenSnapshotResult await(long timeout, TimeUnit unit) {
				 
				return snaploadInstance;
			}

			@Override
			public void setResultCallback(ResultCallback<OpenSnapshotResult> callback) {
				snaploadInstance.openResultObject = callback;
				
			}

			@Override
			public void setResultCallback(
					ResultCallback<OpenSnapshotResult> callback, long timeout,
					TimeUnit unit) {
				snaploadInstance.openResultObject = callback;
				
			}

			@Override
			public void addBatchCallback(BatchCallback callback) {
				 
				
			}
		};

		return mPendingResult;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Opens from existing metadata. Because metaData is set, setStatus compares its last-modified
	 * time with the server copy and may report a conflict.
	 */
	@Override
	public PendingResult<OpenSnapshotResult> open(RenlavelClient client,
			SnapshotMetadata metadata) {
		final SnapshotsLoadImpl snaploadInstance = new SnapshotsLoadImpl(SNAPSHOTS_OPEN, client,false ,null, false,-1, metadata, null, null, null, null, null);
		try {
		PendingResult<OpenSnapshotResult> mPendingResult = new PendingResult<OpenSnapshotResult>() {

			@Override
			public void cancel() {
				 
				
			}

			@Override
			public boolean isCanceled() {
				 
				return false;
			}

			@Override
			public OpenSnapshotResult await() {
				 
				return snaploadInstance;
			}

			@Override
			public OpenSnapshotResult await(long timeout, TimeUnit unit) {
				 
				return snaploadInstance;
			}

			@Override
			public void setResultCallback(ResultCallback<OpenSnapshotResult> callback) {
				snaploadInstance.openResultObject = callback;
				
			}

			@Override
			public void setResultCallback(
					ResultCallback<OpenSnapshotResult> callback, long timeout,
					TimeUnit unit) {
				snaploadInstance.openResultObject = callback;
				
			}

			@Override
			public void addBatchCallback(BatchCallback callback) {
				 
				
			}
		};

		return mPendingResult;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Metadata open with a conflict policy; like the file-name variant, the policy is stored but
	 * not used in the query.
	 */
	@Override
	public PendingResult<OpenSnapshotResult> open(RenlavelClient client,
			SnapshotMetadata metadata, int conflictPolicy) {
		final SnapshotsLoadImpl snaploadInstance = new SnapshotsLoadImpl(SNAPSHOTS_OPEN, client,false ,null, false, conflictPolicy, metadata, null, null, null, null, null);
		try {
		PendingResult<OpenSnapshotResult> mPendingResult = new PendingResult<OpenSnapshotResult>() {

			@Override
			public void cancel() {
				 
				
			}

			@Override
			public boolean isCanceled() {
				 
				return false;
			}

			@Override
			public OpenSnapshotResult await() {
				 
				return snaploadInstance;
			}

			@Override
			public OpenSnapshotResult await(long timeout, TimeUnit unit) {
				 
				return snaploadInstance;
			}

			@Override
			public void setResultCallback(ResultCallback<OpenSnapshotResult> callback) {
				snaploadInstance.openResultObject = callback;
				
			}

			@Override
			public void setResultCallback(
					ResultCallback<OpenSnapshotResult> callback, long timeout,
					TimeUnit unit) {
				snaploadInstance.openResultObject = callback;
			}

			@Override
			public void addBatchCallback(BatchCallback callback) {
				 
				
			}
		};

		return mPendingResult;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public int getMaxCoverImageSize(RenlavelClient client) {
		return 0;
	}

	@Override
	public int getMaxDataSize(RenlavelClient client) {
		return 0;
	}

	/**
	 * Sends the snapshot with the change applied. The snapshot, its metadata and the change must
	 * all be non-null, because the constructor reads from each and its exceptions are not caught
	 * here.
	 */
	@Override
	public PendingResult<CommitSnapshotResult> commitAndClose(
			RenlavelClient client, Snapshot snapshot, SnapshotMetadataChange change) {
		
		final SnapshotsLoadImpl snaploadInstance = new SnapshotsLoadImpl(SNAPSHOTS_COMMIT_CLOSE, client,false ,null, false,-1, null, snapshot, change, null, null, null);
		try {
		PendingResult<CommitSnapshotResult> mPendingResult = new PendingResult<CommitSnapshotResult>() {

			@Override
			public void cancel() {
				 
				
			}

			@Override
			public boolean isCanceled() {
				 
				return false;
			}

			// Returns the request object at once; getSnapshot stays null until a code-0 reply has
			// been parsed.
			@Override
			public CommitSnapshotResult await() {
				 
				return snaploadInstance;
			}

			@Override
			public CommitSnapshotResult await(long timeout, TimeUnit unit) {
				 
				return snaploadInstance;
			}

			@Override
			public void setResultCallback(
					ResultCallback<CommitSnapshotResult> callback) {
				snaploadInstance.commitResultObject = callback;
				
			}

			@Override
			public void setResultCallback(
					ResultCallback<CommitSnapshotResult> callback, long timeout,
					TimeUnit unit) {
				snaploadInstance.commitResultObject = callback;
				
			}

			@Override
			public void addBatchCallback(BatchCallback callback) {
				 
				
			}
		};

		return mPendingResult;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public void discardAndClose(RenlavelClient client, Snapshot snapshot) {
		 
		
	}

	/**
	 * Deletes by metadata: the metadata goes into the entity unchanged, with no contents, and the
	 * result reaches deleteResultObject.
	 */
	@Override
	public PendingResult<DeleteSnapshotResult> delete(RenlavelClient client,
			SnapshotMetadata metadata) {
		final SnapshotsLoadImpl snaploadInstance = new SnapshotsLoadImpl(SNAPSHOTS_DELETE, client,false ,null, false,-1, metadata, null, null, null, null, null);
		try {
		PendingResult<DeleteSnapshotResult> mPendingResult = new PendingResult<DeleteSnapshotResult>() {

			@Override
			public void cancel() {
				 
				
			}

			@Override
			public boolean isCanceled() {
				 
				return false;
			}

			@Override
			public DeleteSnapshotResult await() {
				 
				return snaploadInstance;
			}

			@Override
			public DeleteSnapshotResult await(long timeout, TimeUnit unit) {
				 
				return snaploadInstance;
			}

			@Override
			public void setResultCallback(
					ResultCallback<DeleteSnapshotResult> callback) {
				snaploadInstance.deleteResultObject = callback;
				
			}

			@Override
			public void setResultCallback(
					ResultCallback<DeleteSnapshotResult> callback, long timeout,
					TimeUnit unit) {
				snaploadInstance.deleteResultObject = callback;
				
			}

			@Override
			public void addBatchCallback(BatchCallback callback) {
				 
				
			}
		};

		return mPendingResult;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * Resolves with a full snapshot; the request takes the id, description, played time, progress
	 * and contents from it.
	 */
	@Override
	public PendingResult<OpenSnapshotResult> resolveConflict(
			RenlavelClient client, String conflictId, Snapshot snapshot) {
		
		final SnapshotsLoadImpl snaploadInstance = new SnapshotsLoadImpl(SNAPSHOTS_RESOLVE_CONFLIT, client,false ,null, false,-1, null, snapshot, null, conflictId, null, null);
		try {
		PendingResult<OpenSnapshotResult> mPendingResult = new PendingResult<OpenSnapshotResult>() {

			@Override
			public void cancel() {
				 
				
			}

			@Override
			public boolean isCanceled() {
				 
				return false;
			}

			@Override
			public OpenSnapshotResult await() {
				 
				return snaploadInstance;
			}

			@Override
			public OpenSnapshotResult await(long timeout, TimeUnit unit) {
				 
				return snaploadInstance;
			}

			@Override
			public void setResultCallback(ResultCallback<OpenSnapshotResult> callback) {
				snaploadInstance.openResultObject = callback;
			}

			@Override
			public void setResultCallback(
					ResultCallback<OpenSnapshotResult> callback, long timeout,
					TimeUnit unit) {
				snaploadInstance.openResultObject = callback;
				
			}

			@Override
			public void addBatchCallback(BatchCallback callback) {
				 
				
			}
		};

		return mPendingResult;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Resolves with separate parts, combining snapshotId, the change and contents into one entity.
	 * The change must be non-null, because its fields are read in the constructor.
	 */
	@Override
	public PendingResult<OpenSnapshotResult> resolveConflict(
			RenlavelClient client, String conflictId, String snapshotId,
			SnapshotMetadataChange change, SnapshotContents contents) {
		
		final SnapshotsLoadImpl snaploadInstance = new SnapshotsLoadImpl(SNAPSHOTS_RESOLVE_CONFLIT, client,false ,null, false,-1, null, null, change, conflictId, snapshotId, contents);
		try {
		PendingResult<OpenSnapshotResult> mPendingResult = new PendingResult<OpenSnapshotResult>() {

			@Override
			public void cancel() {
				 
				
			}

			@Override
			public boolean isCanceled() {
				 
				return false;
			}

			@Override
			public OpenSnapshotResult await() {
				 
				return snaploadInstance;
			}

			@Override
			public OpenSnapshotResult await(long timeout, TimeUnit unit) {
				 
				return snaploadInstance; 
			}

			@Override
			public void setResultCallback(ResultCallback<OpenSnapshotResult> callback) {
				snaploadInstance.openResultObject = callback;
				
			}

			@Override
			public void setResultCallback(
					ResultCallback<OpenSnapshotResult> callback, long timeout,
					TimeUnit unit) {

				snaploadInstance.openResultObject = callback;
				
			}

			@Override
			public void addBatchCallback(BatchCallback callback) {
				 
				
			}
		};

		return mPendingResult;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * One snapshot request and its result in a single object. It is returned as each result type,
	 * so the same instance goes to whichever callback matches its request type. Only the fields
	 * for that request type get filled; the rest stay null or at their defaults.
	 */
	private static class SnapshotsLoadImpl extends Games.BaseGamesApiMethodImpl<Object>{		
		private String snapId;
		private String conflitId;
		/**
		 * Null until setStatus builds it from the mapped status code.
		 */
		private Status currentstatus;
		private SnapshotMetadata metaData;
		private SnapshotMetadataChange metaDataChange;
		private SnapshotMetadataBuffer snapshotMetadataBuffer = null;
		private SnapshotContents snapContent;
		private String requestType = "";
		/**
		 * snapshot is the caller's input, responseSnapshot is parsed from the server reply, and
		 * conflitSnapshot is set only when an open finds the server copy newer.
		 */
		private Snapshot snapshot, responseSnapshot = null, conflitSnapshot = null;
		private RenlavelClient renlavelClient;
		/**
		 * Always this object; it is the value handed to the callbacks.
		 */
		private SnapshotsLoadImpl mInstace = null;
		private String fileName;
		private boolean forceReload = false;
		private boolean createifNotFound = false;
		private int conflitPolicy = -1;
		/**
		 * Callback slots filled by the PendingResult wrappers above.
		 */
		private ResultCallback<LoadSnapshotsResult> loadResultObject;
		private ResultCallback<DeleteSnapshotResult> deleteResultObject;
		private ResultCallback<OpenSnapshotResult> openResultObject;
		private ResultCallback<CommitSnapshotResult> commitResultObject;

		/**
		 * Builds the query for the request type, records it locally for every type except load,
		 * stores it in serverParams under the key snapshots, then passes this object to doProcess.
		 * The request is therefore started before the constructor returns.
		 */
		public SnapshotsLoadImpl(String requestTypeparm, RenlavelClient client, boolean forceReloadParam, String fileNAmeParam, boolean createIfNotFoundparam, int conflictPolicyParam, SnapshotMetadata metaDataParam, Snapshot snapshotparam, SnapshotMetadataChange metaDataChangeparam, String convlitIdParam, String snapIdParam, SnapshotContents snapContentParam)  {
			renlavelClient = client;
			requestType = requestTypeparm;
			forceReload = forceReloadParam;
			mInstace = this;
			metaData = metaDataParam;
			createifNotFound = createIfNotFoundparam;
			fileName = fileNAmeParam;
			conflitPolicy = conflictPolicyParam;
			snapshot = snapshotparam;
			metaDataChange = metaDataChangeparam;
			conflitId = convlitIdParam;
			snapContent = snapContentParam;
			snapId = snapIdParam;
			JSONObject sendJson = null;

			// Load sends no entity and an empty conflict id.
			if (requestType.equalsIgnoreCase(SNAPSHOTS_LOAD)) {
				sendJson = VPraserUtils.createSnapshotsRequestQuery(requestType, null, "");
			} else if (requestType.equalsIgnoreCase(SNAPSHOTS_OPEN)) {
				// Metadata, when given, wins over the file name. If neither is present (a null or
				// empty name), the entity carries null metadata.
				SnapshotMetadataEntity metaDataEntityObject = null;
				if (metaData != null) {
					metaDataEntityObject = new SnapshotMetadataEntity(metaData.getGame(), metaData.getOwner(), metaData.getSnapshotId(), metaData.getCoverImageUrl(), metaData.getCoverImageAspectRatio(), metaData.getUniqueName(), metaData.getTitle(), metaData.getDescription(), metaData.getLastModifiedTimestamp(), metaData.getPlayedTime(), metaData.hasChangePending(), metaData.getProgressValue());
				} else if (fileName != null && !fileName.equals("")) {

					// the snapshot id is the Base64 form of the file name
					String encodedString = "";
					// Base64.DEFAULT ends its output with a newline, so the id includes one. If
					// encoding fails, the empty string is used as the id and the request still
					// goes out.
					try {
						encodedString = Base64.encodeToString(fileName.getBytes("UTF-8"),Base64.DEFAULT);
					} catch (Exception e) {
						 
						e.printStackTrace();
					}

					// Metadata for a name given by the caller: the file name becomes the unique
					// name, the timestamp is the current time, and aspect ratio, played time and
					// progress are -1.
					metaDataEntityObject = new SnapshotMetadataEntity(null, null, encodedString, "", -1, fileName, "", "", System.currentTimeMillis(), -1, false, -1L);					
				}
				
				SnapshotEntity snapshotEntityObject = new SnapshotEntity(metaDataEntityObject, null);

				sendJson = VPraserUtils.createSnapshotsRequestQuery(requestType, snapshotEntityObject, "");

				// A failed local record is only printed; the query built above is still sent.
				try {
					VGameUtils.getSqliteInstance().recordSnapshotsData(snapshotEntityObject, "open");
				} catch (Exception e) {
					 
					e.printStackTrace();
				}

			} else if (requestType.equalsIgnoreCase(SNAPSHOTS_DELETE)) {
				SnapshotEntity snapshotEntityObject = new SnapshotEntity(metaData, null);

				sendJson = VPraserUtils.createSnapshotsRequestQuery(requestType, snapshotEntityObject, "");

				try {
					VGameUtils.getSqliteInstance().recordSnapshotsData(snapshotEntityObject, "delete");
				} catch (Exception e) {
					 
					e.printStackTrace();
				}
			} else if (requestType.equalsIgnoreCase(SNAPSHOTS_COMMIT_CLOSE)) {
				// Keeps the identity, cover and last-modified time of the current metadata, but
				// takes description, played time and progress from the change. For example, a
				// snapshot described as A and committed with a change describing B is sent as B
				// with its old timestamp.
				SnapshotMetadata snapMetaData = snapshot.getMetadata();
				SnapshotMetadataEntity metaEntity = new SnapshotMetadataEntity(snapMetaData.getGame(), snapMetaData.getOwner(), snapMetaData.getSnapshotId(), snapMetaData.getCoverImageUrl(), snapMetaData.getCoverImageAspectRatio(), snapMetaData.getUniqueName(), snapMetaData.getTitle(), metaDataChange.getDescription(), snapMetaData.getLastModifiedTimestamp(), metaDataChange.getPlayedTimeMillis(), snapMetaData.hasChangePending(), metaDataChange.getProgressValue());
				SnapshotEntity snapshotEntityObject = new SnapshotEntity(metaEntity, snapshot.getSnapshotContents());

				sendJson = VPraserUtils.createSnapshotsRequestQuery(requestType, snapshotEntityObject, "");

				try {
					VGameUtils.getSqliteInstance().recordSnapshotsData(snapshotEntityObject, "commit");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestType.equalsIgnoreCase(SNAPSHOTS_RESOLVE_CONFLIT)) {
				// Only the id, the description, played time and progress, and the
				// contents are sent. The conflict id travels separately in the query.
				SnapshotMetadataEntity metaDataEntity;
				if (snapshot != null) {
					SnapshotMetadata snapMeta = snapshot.getMetadata();
					// Fields not sent are null, empty or zero. snapContent is replaced by the
					// snapshot's own contents, so the entity below carries them.
					metaDataEntity = new SnapshotMetadataEntity(null, null, snapMeta.getSnapshotId(), null, 0F, "", "", snapMeta.getDescription(), 0L, snapMeta.getPlayedTime(), false, snapMeta.getProgressValue());
					snapContent = snapshot.getSnapshotContents();
				} else {
					// No snapshot given, so the id comes from snapIdParam and the other values
					// from the change; snapContent keeps the caller's contents.
					metaDataEntity = new SnapshotMetadataEntity(null, null, snapId, null, 0F, "", "", metaDataChange.getDescription(), 0L, metaDataChange.getPlayedTimeMillis(), false, metaDataChange.getProgressValue());
				}
				SnapshotEntity snapshotEntityObject = new SnapshotEntity(metaDataEntity, snapContent);

				sendJson = VPraserUtils.createSnapshotsRequestQuery(requestType, snapshotEntityObject, conflitId);

				try {
					VGameUtils.getSqliteInstance().recordSnapshotsData(snapshotEntityObject, "conflit");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Replaces any earlier serverParams value with a new map that holds only the query,
			// then passes this object to doProcess.
			serverParams = new HashMap<String, Object>();
			serverParams.put("snapshots", sendJson);
			VGameUtils.getinstance().doProcess(renlavelClient, this);

		}
		
		@Override
		public SnapshotMetadataBuffer getSnapshots() {
			return snapshotMetadataBuffer;
		}

		@Override
		public Snapshot getSnapshot() {
			return responseSnapshot;
		}

		@Override
		public String getConflictId() {
			// Returns the id of the conflicting snapshot, which is the id in the local metadata
			// given to open, or an empty string when no conflict was found.
			return conflitSnapshot != null ? conflitSnapshot.getMetadata().getSnapshotId() : "";
		}

		@Override
		public Snapshot getConflictingSnapshot() {
			return conflitSnapshot;
		}

		/**
		 * Delegates to the base class; this object stores no resolution contents of its own.
		 */
		@Override
		public SnapshotContents getResolutionSnapshotContents() {
			return super.getResolutionSnapshotContents();
		}

		@Override
		public String getSnapshotId() {
			// Empty string when no snapshot was parsed, for example before setStatus runs or after
			// a non-zero status.
			return responseSnapshot != null ? responseSnapshot.getMetadata().getSnapshotId() : "";
		}

		@Override
		public SnapshotMetadata getSnapshotMetadata() {
			// Null in the same cases in which getSnapshotId returns an empty string.
			return responseSnapshot != null ? responseSnapshot.getMetadata() : null;
		}
		
		@Override
		public void setServerparams(HashMap<String, Object> vData) {
			// Replaces the whole map, including the query set by the constructor.
			serverParams = vData;
			
		}

		@Override
		public HashMap<String, Object> getServerparams() {
			return serverParams;
		}
		
		@Override
		public Status getStatus() {
			return currentstatus;
		}		

		/**
		 * Handles one reply. A null status or a cleared requestType returns at once and leaves
		 * status and data as they were. Code 0 parses serverdata by request type; code 6 is
		 * reported as 4 and, for a load, leaves the buffer null; any other code passes through
		 * with nothing parsed. For example, a load answered with 6 ends with getStatus built from
		 * 4 and getSnapshots returning null.
		 */
		@Override
		public void setStatus(Status status, String serverdata) {
			if(status == null || requestType.equals("")){
				return;
			}
			int statusCode = status.getStatusCode();

			if (statusCode == 0) {
				statusCode = 0;
				if(requestType.equalsIgnoreCase(SNAPSHOTS_LOAD)) {
					snapshotMetadataBuffer = VPraserUtils.loadSnapshotBufferfromjson(serverdata);
				} else if (requestType.equalsIgnoreCase(SNAPSHOTS_COMMIT_CLOSE)) {
					// Commit and delete replies are also read as a single snapshot.
					responseSnapshot = VPraserUtils.loadSnapshotfromjson(serverdata);	
				} else if (requestType.equalsIgnoreCase(SNAPSHOTS_DELETE)) {
					responseSnapshot = VPraserUtils.loadSnapshotfromjson(serverdata);				
				} else if (requestType.equalsIgnoreCase(SNAPSHOTS_OPEN)) {
					responseSnapshot = VPraserUtils.loadSnapshotfromjson(serverdata);

					// the server copy is newer than the local metadata: report a conflict
					if (responseSnapshot != null && metaData != null && metaData.getLastModifiedTimestamp() < responseSnapshot.getMetadata().getLastModifiedTimestamp()) {
						// The conflicting snapshot is built from the local metadata given to open.
						conflitSnapshot = new SnapshotEntity(metaData, null);
					}

				} else if (requestType.equalsIgnoreCase(SNAPSHOTS_RESOLVE_CONFLIT)) {
					responseSnapshot = VPraserUtils.loadSnapshotfromjson(serverdata);
				}
			} else if (statusCode == 6) {
				statusCode = 4;
				if (requestType.equalsIgnoreCase(SNAPSHOTS_LOAD)) {
					snapshotMetadataBuffer = null;
				}
			}
			// Built from the mapped code; only after that is the callback scheduled.
			currentstatus = GamesStatusCodes.createStatusInstance(statusCode);
			setResultCallback();	
		}
		
		/**
		 * Posts a task to the client's looper that passes this object to the callback slot
		 * matching the request type; an empty slot is skipped. With no looper, nothing is posted.
		 * In both cases requestType is cleared, so later setStatus calls return early.
		 */
		private void setResultCallback() {
			try {
				if (renlavelClient.getLooper() != null) {
					// requestType is cleared below before the posted task runs
					final String callbackType = requestType;
					Runnable taskObj = new Runnable(){
						@Override
						public void run() {
							if(callbackType.equalsIgnoreCase(SNAPSHOTS_LOAD)) {
								if (loadResultObject != null && mInstace != null) {
									loadResultObject.onResult(mInstace);
								}
							} else if (callbackType.equalsIgnoreCase(SNAPSHOTS_COMMIT_CLOSE)) {
								if (commitResultObject != null && mInstace != null) {
									commitResultObject.onResult(mInstace);
								}
							} else if (callbackType.equalsIgnoreCase(SNAPSHOTS_DELETE)) {
								if (deleteResultObject != null && mInstace != null) {
									deleteResultObject.onResult(mInstace);
								}
							} else if (callbackType.equalsIgnoreCase(SNAPSHOTS_OPEN)) {
								if (openResultObject != null && mInstace != null) {
									openResultObject.onResult(mInstace);
								}
							} else if (callbackType.equalsIgnoreCase(SNAPSHOTS_RESOLVE_CONFLIT)) {
								if (openResultObject != null && mInstace != null) {
									openResultObject.onResult(mInstace);
								}
							}
						}						
					};
					// The Handler is bound to the client's looper, so callbacks run on that
					// looper's thread rather than on the thread that called setStatus.
					Handler handler =new Handler(renlavelClient.getLooper());
					handler.post(taskObj); 

				}

				requestType = "";
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		
	}
	
}
