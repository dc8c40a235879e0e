/*
 * Runs real-time multiplayer rooms through a game service object. Room create, join, decline and
 * dismiss go to the game server as request objects. Leave, kick, forced connect and all in-game
 * data go out as published messages on room topics. The service is fetched lazily from the client
 * by getServiceInstance and cached in mGameService, which every send and room call shares. Each
 * request object builds its JSON body in its constructor, is handed off by process(), and turns
 * the reply into a Status in setStatus; there a successful room starts its subscriptions on the
 * service, and the outcome is posted to the client's looper. Standard rooms use GamesclientImpl
 * under the "rtm" key, and the endless-room methods mirror them with RTMEGamesclientImpl under
 * "rtme".
 */
package com.renlavel.android.gms.games.internal.api;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.VGamesService;
import com.renlavel.android.gms.common.VMessageConstants;
import com.renlavel.android.gms.common.VServerConfig;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.RenlavelClientImpl;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.common.api.Status;
import com.renlavel.android.gms.common.api.VPraserUtils;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.renlavel.android.gms.games.multiplayer.realtime.Room;
import com.renlavel.android.gms.games.multiplayer.realtime.RoomConfig;
import com.renlavel.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RealTimeMultiplayerImpl implements RealTimeMultiplayer {

    /**
     * Shared by every method in this class. It is filled by the first getServiceInstance call that
     * finds a service and is not reset anywhere here, so later calls that pass a different client
     * keep using the first client's service.
     */
    private VGamesService mGameService;

    /**
     * Each operation name is used three ways: as the request type, as the "reqQuery" value, and as
     * the JSON "action". setStatus compares requestType against these same constants to decide
     * which callbacks to post.
     */
    private static final String REALTIME_ML_OPERATION_CREATE_ROOM = "createroom";
    private static final String REALTIME_ML_OPERATION_JOIN_ROOM = "joinroom";
    private static final String REALTIME_ML_OPERATION_LEAVE_ROOM = "leaveroom";
    private static final String REALTIME_ML_OPERATION_DECLINE_INVITATION = "declineinvitation";
    private static final String REALTIME_ML_OPERATION_DISMISS_INVITATION = "dismissInvitation";


    /**
     * Used by the nested request classes, which reach the service only through the owning instance
     * passed to their constructors.
     */
    private VGamesService gameService() { return mGameService; }

    @Override
    public Room getCurrentRoom() {
        // This reads only the cached service and does not look one up from a client. It returns
        // null until some earlier call has made getServiceInstance succeed.
        if(mGameService != null){
            return mGameService.getCurrentRoom();
        }
        return null;
    }

    @Override
    public void forceRoomConnect(RenlavelClient renlavelClient, String roomId) {
        // Control messages go to the room's server topic, so room "r1" gives "rtm/r1/server".
        // participantid joins the room id and the current player id with "_", so room "r1" and
        // player "p7" give "r1_p7". Any exception is printed and dropped, and the void return
        // gives the caller no signal either way.
        try{
            if (getServiceInstance(renlavelClient)) {
                JSONObject msgObject=new JSONObject();
                msgObject.put("msgtype", VMessageConstants.MSG_TYPE_FORCE_ROOM_CONNECT);
                msgObject.put("roomid", roomId);
                msgObject.put("participantid", roomId+"_"+Games.Players.getCurrentPlayerId(renlavelClient));
                String messageString=msgObject.toString();
                // Sent through the reliable publish call, as kick is. Leave, by contrast, uses
                // plain publishMessage.
                mGameService.publishRelaibleMessage("rtm/" + roomId + "/server", messageString);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void kickParticipants(RenlavelClient renlavelClient, String roomId, ArrayList<String> participantsList) {
        try{
            if (getServiceInstance(renlavelClient)) {
                JSONObject msgObject=new JSONObject();
                msgObject.put("msgtype", VMessageConstants.MSG_TYPE_KICK_PLAYERS);
                msgObject.put("roomid", roomId);
                msgObject.put("participantid", roomId+"_"+Games.Players.getCurrentPlayerId(renlavelClient));
                // The ids are copied in list order and duplicates are kept. An empty list sends an
                // empty array. A null list throws here, and the catch below drops the kick without
                // telling the caller.
                JSONArray participantsArray=new JSONArray();
                for (int i=0;i<participantsList.size();i++) {
                    participantsArray.put(participantsList.get(i));
                }
                msgObject.put("participants", participantsArray);
                String messageString=msgObject.toString();
                mGameService.publishRelaibleMessage("rtm/" + roomId + "/server", messageString);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public Intent getWaitingRoomIntent(RenlavelClient renlavelClient, Room room, int minParticipantsToStartGame) {
        // No try block here, so a null client or context throws to the caller. setPackage limits
        // the intent to the calling app's own package, so only a component inside the same app can
        // receive it.
        Intent showWaitingRoomIntent =
                new Intent(REALTIME_INTENT_ACTION_SHOW_WAITING_ROOM);
        showWaitingRoomIntent.setPackage(renlavelClient.getContext().getPackageName());

        showWaitingRoomIntent.putExtra("min_players", minParticipantsToStartGame);


        showWaitingRoomIntent.putExtra("room", room);
        return showWaitingRoomIntent;
    }


    @Override
    public void create(RenlavelClient renlavelClient, RoomConfig roomConfig, boolean automatch) {
        // If no service can be obtained, the room listener still gets onRoomCreated with status 2
        // and a null room. An exception instead yields status 1.
        try {
            // Intentionally not passing result as considering this api as async all the
            // result will be notified via roomlistener
            new GamesclientImpl(REALTIME_ML_OPERATION_CREATE_ROOM, renlavelClient, roomConfig,
                    null, this, automatch).process();

            // These run only after process() has returned. GamesclientImpl.process does not catch,
            // so a failure while handing off the request skips listener setup and goes to the
            // catch, which reports status 1.
            if (getServiceInstance(renlavelClient)) {
                mGameService.initClient(renlavelClient,false);
                mGameService.initRoomListensers(roomConfig);
            } else {
                // Status 2 is used only when no service could be obtained, distinct from 1 for an
                // exception. Both reach the listener with a null room.
                updateClient(renlavelClient, roomConfig, 2);
            }

        } catch (Exception e) {
            e.printStackTrace();
            updateClient(renlavelClient, roomConfig, 1);
        }
    }

    // Reports a room creation status on the client's looper
    private void updateClient(final RenlavelClient googleApiClient,
                              final RoomConfig roomConfig, final int status) {
        try {
            // Nothing is reported when the client, its looper, the config or its listener is
            // missing. Posting through a Handler on the client's looper queues onRoomCreated for
            // that looper's thread, so it runs after this method returns, even when called on that
            // same thread.
            if (googleApiClient != null && googleApiClient.getLooper() != null
                    && roomConfig != null && roomConfig.getRoomUpdateListener() != null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Every caller of this method passes a nonzero status, so the listener
                        // always sees a failure code with a null room here.
                        roomConfig.getRoomUpdateListener().onRoomCreated(status, null);
                    }
                };
                new Handler(googleApiClient.getLooper()).post(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public PendingResult<Result> join(RenlavelClient renlavelClient, RoomConfig roomConfig) {
        // The join request object is built at once, but it is handed to processing only when the
        // caller sets a result callback on the returned PendingResult. Until then no join is sent.
        final GamesclientImpl jresult;
        PendingResult<Result> pendResult = null;
        try {
            jresult = new GamesclientImpl(REALTIME_ML_OPERATION_JOIN_ROOM,
                    renlavelClient, roomConfig, null, this, false);
            pendResult = new PendingResult<Result>() {

                @Override
                public void setResultCallback(ResultCallback<Result> request) {
                    // The callback is stored before process() so the join runnable posted by
                    // setStatus can find it. Each call to either overload hands the request to
                    // processing again.
                    jresult.reuestCallback = request;
                    jresult.process();
                }

                @Override
                public void setResultCallback(ResultCallback<Result> enterexitcom, long timeout, TimeUnit unit) {
                    // The timeout and unit are ignored; this overload behaves exactly like the one
                    // above.
                    jresult.reuestCallback = enterexitcom;
                    jresult.process();
                }

                // Cancellation is not tracked: cancel does nothing, and isCanceled reports false
                // in every case.
                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public Result await() {
                    // Returns the request object at once without waiting. Its status is whatever
                    // setStatus has stored by then.
                    return jresult;
                }

                @Override
                public Result await(long timeout, TimeUnit unit) {
                    return jresult;
                }

                @Override
                public void addBatchCallback(BatchCallback callback) {

                }
            };

            // Listener setup happens when join is called, even though the join request itself
            // waits until a result callback is set.
            if (getServiceInstance(renlavelClient)) {
                 mGameService.initClient(renlavelClient,false);
                 mGameService.initRoomListensers(roomConfig);
            } else {
                updateClient(renlavelClient, roomConfig, 2);
            }

        } catch (Exception e) {
            e.printStackTrace();
            updateClient(renlavelClient, roomConfig, 1);
        }
        // pendResult is null only if an exception came before it was assigned. A failure after
        // that point, for example in getServiceInstance, still returns the pending result while
        // the listener is told status 1 through updateClient, which calls onRoomCreated.
        return pendResult;
    }

    /**
     * Returns whether a service is available. It fetches the service from the client only when
     * none is cached yet, so a null client still returns true once a service has been cached.
     */
    private boolean getServiceInstance(final RenlavelClient renlavelClient) {
        if (mGameService == null && renlavelClient != null) {
            // Assumes every RenlavelClient is a RenlavelClientImpl; any other implementation
            // throws here, and callers catch that as a failure.
            mGameService = (((RenlavelClientImpl) (renlavelClient)).getGamesService());
        }

        return mGameService != null;
    }

    @Override
    public void leave(RenlavelClient renlavelClient, RoomUpdateListener roomUpdateListener, String roomId) {
       try{
           if (getServiceInstance(renlavelClient)) {
               // The listener is handed to the service before the leave message is published. This
               // method calls the listener itself only on the failure paths below.
               mGameService.setroomUpdateListener(roomUpdateListener);
               JSONObject msgObject=new JSONObject();
               msgObject.put("msgtype", VMessageConstants.MSG_TYPE_LEAVE_ROOM);
               msgObject.put("roomid", roomId);
               msgObject.put("participantid", roomId+"_"+Games.Players.getCurrentPlayerId(renlavelClient));
               String messageString=msgObject.toString();
               // Leave is published with plain publishMessage on the room's server topic. Kick and
               // forced connect use the reliable publish call instead.
               mGameService.publishMessage("rtm/" + roomId + "/server", messageString);
           } else {
               // Failure is reported synchronously on the calling thread with status 1, not posted
               // to the client's looper as the success paths of other calls are.
               if (roomUpdateListener != null) {
                   roomUpdateListener.onLeftRoom(1, roomId);
               }
           }
       }catch(Exception e){
           e.printStackTrace();
           if (roomUpdateListener != null) {
               roomUpdateListener.onLeftRoom(1, roomId);
           }
       }
    }

    @Override
    public int sendReliableMessage(RenlavelClient renlavelClient,
                                   ReliableMessageSentCallback callbackReliableMsgSent,
                                   byte[] data /* message payload */,
                                   String roomId,
                                   String recipientParticipantId) {

        try{
            // These checks run before the service lookup. The 1400-byte cap applies to the payload
            // alone; getTotalBytes then adds a length byte and the JSON header, so the bytes
            // actually published are longer. The recipient id is not checked here.
            if(data == null || data.length > 1400 || roomId == null){
                return -1;
            }
            if (getServiceInstance(renlavelClient)) {
                JSONObject msgObject = new JSONObject();
                msgObject.put("msgtype", VMessageConstants.MSG_TYPE_SEND_RELIABLE_MESSAGE);
                // If the service has no current participant, this call throws and the catch makes
                // the method return -1.
                msgObject.put("participantid",mGameService.getCurrentParticipant().getParticipantId());
                String messageString = msgObject.toString();
                // The topic is "rtm_um" followed directly by the room id, then "/" and the
                // recipient, so room "r1" and recipient "p2" give "rtm_umr1/p2". Unlike the other
                // sends, this returns the service's own result rather than a fixed 0.
                return mGameService.publishMessage(callbackReliableMsgSent,"rtm_um" + roomId + "/" + recipientParticipantId,
                        getTotalBytes(messageString, data),recipientParticipantId, true);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return -1;
    }


    /**
     * Frames a message as one length byte, then the JSON header bytes, then the payload. A 30-byte
     * header and a 100-byte payload give 131 bytes: byte 0 holds 30, the header fills indexes 1 to
     * 30, and the payload fills 31 to 130.
     */
    private  byte[] getTotalBytes(String msg, byte[] data){
       try{
           // getBytes() encodes with the platform default charset. The byte cast below keeps only
           // the low 8 bits of the length, so the header length is carried intact only up to 255
           // when read back as unsigned.
           byte[] jsonBytes = msg.getBytes();
           int jsonMsgLength = jsonBytes.length;
           int payloadLength = data.length;
           byte[] totalBytes = new byte[jsonMsgLength + payloadLength + 1];
           totalBytes[0] = (byte)jsonMsgLength;
           for( int i = 0; i < jsonMsgLength; i++ ){
               totalBytes[i+1] = jsonBytes[i];
           }

           for( int i = 0; i < payloadLength; i++ ){
               totalBytes[i+jsonMsgLength+1] = data[i];
           }

           return totalBytes;
       }catch(Exception e){
           e.printStackTrace();
       }
        // Reached only after an exception; the caller then publishes an empty array.
        return new byte[0];
    }

    @Override
    public int sendUnreliableMessage(RenlavelClient renlavelClient, byte[] data /* message payload */,
                                     String roomId,
                                     String recipientParticipantId) {
        try{
            // Unreliable sends cap the payload at 1168 bytes, below the 1400 allowed for the
            // single-recipient reliable send. Here the recipient id must also be non-null, or the
            // method returns -1.
            if (data == null || data.length > 1168 ||
                    roomId == null || recipientParticipantId == null) {
                return -1;
            }
            if (getServiceInstance(renlavelClient)) {
                JSONObject msgObject = new JSONObject();
                msgObject.put("msgtype", VMessageConstants.MSG_TYPE_SEND_UNRELIABLE_MESSAGE);
                msgObject.put("participantid",mGameService.getCurrentParticipant().getParticipantId());
                String messageString = msgObject.toString();
                mGameService.publishMessage("rtm_um" + roomId + "/" + recipientParticipantId,
                        getTotalBytes(messageString, data));
                // Returns 0 once the publish call returns without throwing; delivery itself is not
                // confirmed by this method.
                return 0;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public int sendUnreliableMessage(RenlavelClient renlavelClient,
                                     byte[] data /* message payload */,
                                     String roomId, List<String> recipientParticipantIds) {
        try{
            // A null or empty recipient list returns -1. Null entries inside the list are not
            // checked and become part of the topic string.
            if (data == null || data.length > 1168
                    || roomId == null || recipientParticipantIds == null
                    || (recipientParticipantIds != null && recipientParticipantIds.size() <= 0)) {
                return -1;
            }
            if (getServiceInstance(renlavelClient)) {
                JSONObject msgObject = new JSONObject();
                msgObject.put("msgtype", VMessageConstants.MSG_TYPE_SEND_UNRELIABLE_MESSAGE);
                msgObject.put("participantid",mGameService.getCurrentParticipant().getParticipantId());
                String messageString = msgObject.toString();
                // Builds one topic per recipient in list order, keeping duplicates. Room "r1" with
                // ["p2", "p3"] gives "rtm_umr1/p2" and "rtm_umr1/p3", and the same framed bytes go
                // to all of them in a single publish call.
                List<String> topicnames=new ArrayList<String>();
                for(int i=0;i<recipientParticipantIds.size();i++){
                    String topicstring="rtm_um" + roomId + "/" +recipientParticipantIds.get(i);
                    topicnames.add(topicstring);
                }

                mGameService.publishMessage(topicnames, getTotalBytes(messageString, data));
                return 0;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public int sendUnreliableMessageToOthers(RenlavelClient renlavelClient,
                                             byte[] data /* message payload */,
                                             String roomId) {
        try{
            if (data == null || data.length > 1168 ||
                    roomId == null ) {
                return -1;
            }
            if (getServiceInstance(renlavelClient)) {
                JSONObject msgObject = new JSONObject();
                msgObject.put("msgtype", VMessageConstants.MSG_TYPE_SEND_UNRELIABLE_MESSAGE);
                msgObject.put("participantid",mGameService.getCurrentParticipant().getParticipantId());
                String messageString = msgObject.toString();

                // Only the room id is passed, so the service decides which topics count as the
                // other participants.
                mGameService.publishMessageToOthers(roomId, getTotalBytes(messageString, data));
                return 0;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public int sendReliableMessageToOthers(RenlavelClient renlavelClient,
                                           byte[] data /* message payload */,
                                           String roomId) {
        try{
            // Uses the same 1168-byte cap as the unreliable sends, even though the header marks
            // the message reliable.
            if (data == null || data.length > 1168 ||
                    roomId == null) {
                return -1;
            }
            if (getServiceInstance(renlavelClient)) {
                JSONObject msgObject = new JSONObject();
                msgObject.put("msgtype", VMessageConstants.MSG_TYPE_SEND_RELIABLE_MESSAGE);
                msgObject.put("participantid",mGameService.getCurrentParticipant().getParticipantId());
                String messageString = msgObject.toString();

                mGameService.publishReliableMessageToOthers(roomId, getTotalBytes(messageString, data));
                return 0;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public int sendMessageToRoom(RenlavelClient renlavelClient,
                                 ReliableMessageSentRoomCallback callbackReliableMsgSent,
                                 byte[] data/* Message Payload  */,
                                 boolean isReliable,
                                 String roomId) {
        try{
            if (data == null || data.length > 1168 ||
                    roomId == null) {
                return -1;
            }
            if (getServiceInstance(renlavelClient)) {

                JSONObject msgObject = new JSONObject();
                // isReliable drives both the header's msgtype and the last argument of
                // publishMessageToRoom, so the two always agree.
                msgObject.put("msgtype", isReliable ? VMessageConstants.MSG_TYPE_SEND_RELIABLE_MESSAGE : VMessageConstants.MSG_TYPE_SEND_UNRELIABLE_MESSAGE);
                msgObject.put("participantid",mGameService.getCurrentParticipant().getParticipantId());
                String messageString = msgObject.toString();
                mGameService.publishMessageToRoom(callbackReliableMsgSent,roomId, getTotalBytes(messageString, data),
                        isReliable);
                return 0;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public int sendMessageToRoom(RenlavelClient renlavelClient, byte[] data, String roomId) {
        try{
            if (data == null || data.length > 1168 ||
                    roomId == null) {
                return -1;
            }
            if (getServiceInstance(renlavelClient)) {
                JSONObject msgObject = new JSONObject();
                msgObject.put("msgtype", VMessageConstants.MSG_TYPE_SEND_UNRELIABLE_MESSAGE);
                msgObject.put("participantid",mGameService.getCurrentParticipant().getParticipantId());
                String messageString = msgObject.toString();
                mGameService.publishMessageToRoom(roomId,  getTotalBytes(messageString, data));
                return 0;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public PendingResult<Result> declineInvitation(RenlavelClient renlavelClient, String invitationId) {
        final GamesclientImpl objdecinv;
        objdecinv = new GamesclientImpl(REALTIME_ML_OPERATION_DECLINE_INVITATION,
                renlavelClient, null, invitationId, this, false);

        PendingResult<Result> pendResult = new
                PendingResult<Result>() {

                    @Override
                    public void setResultCallback(ResultCallback<Result> request) {
                        objdecinv.reuestCallback = request;
                        objdecinv.process();
                    }

                    @Override
                    public void setResultCallback(ResultCallback<Result> resultCallback,
                                                  long timeout, TimeUnit unit) {
                        objdecinv.reuestCallback = resultCallback;
                        objdecinv.process();
                    }

                    @Override
                    public void addBatchCallback(BatchCallback callback) {

                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public boolean isCanceled() {
                        return false;
                    }

                    @Override
                    public Result await() {
                        return objdecinv;
                    }

                    @Override
                    public Result await(long timeout, TimeUnit unit) {
                        return objdecinv;
                    }
                };

        return pendResult;
    }

    @Override
    public void dismissInvitation(RenlavelClient renlavelClient, String invitationId) {
        // Handed off at once with no callback. setStatus posts nothing for a dismiss, so the
        // caller gets no outcome. Nothing here catches, so exceptions from process reach the
        // caller.
        GamesclientImpl jresult = new GamesclientImpl(REALTIME_ML_OPERATION_DISMISS_INVITATION,
                renlavelClient, null, invitationId, this, false);
        jresult.process();
    }

    @Override
    public int sendReliableMessageToGameServer(RenlavelClient renlavelClient, byte[] data) {
        // Checked in order, so a null or oversized payload returns -1 before any service lookup;
        // getServiceInstance runs inside this condition. The payload is then published raw,
        // without the length byte and JSON header that the other sends add.
        if (data == null
                || data.length > 1168 ||
                !getServiceInstance(renlavelClient) || getCurrentRoom() == null ||
                getCurrentRoom().getRoomId() == null) {
            return -1;
        }
        // Sends to the game server topic of the current room
        mGameService.publishMessage("rtm_um" + getCurrentRoom()
                .getRoomId() + "/glserver", data);
        // The method has no try block, so an exception from publishMessage reaches the caller
        // instead of becoming -1.
        return 0;
    }


    /**
     * This action is used by both custom builders; the two standard builders below use the other
     * action string.
     */
    private static final String REALTIME_INTENT_ACTION_SELECT_OPPONENTS_CUSTOM =
            "com.veniso.android.games.SELECT_OPPONENTS_CUSTOM";

    @Override
    public Intent getSelectOpponentsIntentForRTMCustom(RenlavelClient renlavelClient, int minplayers, int maxplayers,
                                                       boolean onlyautomatch,boolean onlyInvite,boolean isNonBlocking) {
        // Carries the min and max player counts, the automatch, direct-invite and non-blocking
        // flags. "isendless" is not set here, unlike in the endless variant.
        Intent showPlayerSelectUIIntent =
                new Intent(REALTIME_INTENT_ACTION_SELECT_OPPONENTS_CUSTOM);

        showPlayerSelectUIIntent.setPackage(renlavelClient.getContext().getPackageName());
        showPlayerSelectUIIntent.putExtra("min_players", minplayers);
        showPlayerSelectUIIntent.putExtra("max_players", maxplayers);
        showPlayerSelectUIIntent.putExtra("automatch", onlyautomatch);
        showPlayerSelectUIIntent.putExtra("directinvite",onlyInvite);
        showPlayerSelectUIIntent.putExtra("isnonblocking",isNonBlocking);
        return showPlayerSelectUIIntent;
    }

    @Override
    public Intent getSelectOpponentsIntentForRTMEndlessCustom(RenlavelClient client, int minplayers, int maxplayers, boolean automatch, boolean onlyInvite, boolean isNonBlocking) {
        Intent showPlayerSelectUIIntent =
                new Intent(REALTIME_INTENT_ACTION_SELECT_OPPONENTS_CUSTOM);

        showPlayerSelectUIIntent.setPackage(client.getContext().getPackageName());
        showPlayerSelectUIIntent.putExtra("min_players", minplayers);
        showPlayerSelectUIIntent.putExtra("max_players", maxplayers);
        showPlayerSelectUIIntent.putExtra("automatch", automatch);
        showPlayerSelectUIIntent.putExtra("directinvite",onlyInvite);
        // Always true in the endless builders; the other two builders leave the key absent.
        showPlayerSelectUIIntent.putExtra("isendless",true);
        showPlayerSelectUIIntent.putExtra("isnonblocking",isNonBlocking);
        return showPlayerSelectUIIntent;
    }

    private static final String REALTIME_INTENT_ACTION_SELECT_OPPONENTS =
            "com.veniso.android.games.SELECT_OPPONENTS";

    @Override
    public Intent getSelectOpponentsIntentForRTM(RenlavelClient renlavelClient, int minplayers, int maxplayers,
                                                 boolean onlyautomatch,boolean onlyInvite,
                                                 boolean isNonBlocking) {
        // Same extras as the custom builder; only the action string differs.
        Intent showPlayerSelectUIIntent =
                new Intent(REALTIME_INTENT_ACTION_SELECT_OPPONENTS);

        showPlayerSelectUIIntent.setPackage(renlavelClient.getContext().getPackageName());
        showPlayerSelectUIIntent.putExtra("min_players", minplayers);
        showPlayerSelectUIIntent.putExtra("max_players", maxplayers);
        showPlayerSelectUIIntent.putExtra("automatch", onlyautomatch);
        showPlayerSelectUIIntent.putExtra("directinvite",onlyInvite);
        showPlayerSelectUIIntent.putExtra("isnonblocking",isNonBlocking);
        return showPlayerSelectUIIntent;
    }

    @Override
    public Intent getSelectOpponentsIntentForRTMEndless(RenlavelClient client, int minplayers, int maxplayers, boolean automatch, boolean onlyInvite, boolean isNonBlocking) {
        Intent showPlayerSelectUIIntent =
                new Intent(REALTIME_INTENT_ACTION_SELECT_OPPONENTS);

        showPlayerSelectUIIntent.setPackage(client.getContext().getPackageName());
        showPlayerSelectUIIntent.putExtra("min_players", minplayers);
        showPlayerSelectUIIntent.putExtra("max_players", maxplayers);
        showPlayerSelectUIIntent.putExtra("automatch", automatch);
        showPlayerSelectUIIntent.putExtra("directinvite",onlyInvite);
        showPlayerSelectUIIntent.putExtra("isendless",true);
        showPlayerSelectUIIntent.putExtra("isnonblocking",isNonBlocking);
        return showPlayerSelectUIIntent;
    }

    private static final String REALTIME_INTENT_ACTION_SHOW_WAITING_ROOM =
            "com.veniso.android.games.SHOW_WAITING_ROOM";

    @Override
    public void createEndlessRoom(RenlavelClient renlavelClient, RoomConfig roomConfig, boolean triggerAutoMatch) {
        // Follows the same flow as create, but with the endless request class. That class nests
        // its body under "rtme" and catches failures inside its own process(), so a processing
        // failure never reaches this catch.
        try {
            // Intentionally not passing result as considering this api as async all the
            // result will be notified via roomlistener
            new RTMEGamesclientImpl(REALTIME_ML_OPERATION_CREATE_ROOM, renlavelClient, roomConfig,
                    null, this, triggerAutoMatch).process();
            if (getServiceInstance(renlavelClient)) {
                mGameService.initClient(renlavelClient,false);
                mGameService.initRoomListensers(roomConfig);
            } else {
                updateClient(renlavelClient, roomConfig, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateClient(renlavelClient, roomConfig, 1);
        }
    }

    @Override
    public PendingResult<Result> joinEndlessRoom(RenlavelClient renlavelClient, RoomConfig roomConfig) {
        final RTMEGamesclientImpl jresult;
        PendingResult<Result> pendResult = null;
        // Mirrors join: the endless join request is sent only once a result callback is set on the
        // returned PendingResult.
        try {
            jresult = new RTMEGamesclientImpl(REALTIME_ML_OPERATION_JOIN_ROOM,
                    renlavelClient, roomConfig, null, this, false);
            pendResult = new PendingResult<Result>() {

                @Override
                public void setResultCallback(ResultCallback<Result> request) {
                    jresult.reuestCallback = request;
                    jresult.process();
                }

                @Override
                public void setResultCallback(ResultCallback<Result> enterexitcom, long timeout, TimeUnit unit) {
                    jresult.reuestCallback = enterexitcom;
                    jresult.process();
                }

                @Override
                public void cancel() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }

                @Override
                public Result await() {
                    return jresult;
                }

                @Override
                public Result await(long timeout, TimeUnit unit) {
                    return jresult;
                }

                @Override
                public void addBatchCallback(BatchCallback callback) {

                }
            };

            if (getServiceInstance(renlavelClient)) {
                mGameService.initClient(renlavelClient,false);
                mGameService.initRoomListensers(roomConfig);
            } else {
                updateClient(renlavelClient, roomConfig, 2);
            }

        } catch (Exception e) {
            e.printStackTrace();
            updateClient(renlavelClient, roomConfig, 1);
        }
        return pendResult;
    }

    @Override
    public void leaveEndlessRoom(RenlavelClient renlavelClient, final RoomUpdateListener roomUpdateListener, final String roomId) {
        try{
            if (getServiceInstance(renlavelClient)) {
                // Like leave, the listener is registered on the service before publishing. Unlike
                // leave, success is reported here as well: right after publishing, onLeftRoom(0)
                // is posted to the client's looper without waiting for any reply.
                mGameService.setroomUpdateListener(roomUpdateListener);
                JSONObject msgObject=new JSONObject();
                msgObject.put("msgtype", VMessageConstants.MSG_TYPE_LEAVE_ROOM);
                msgObject.put("roomid", roomId);
                msgObject.put("participantid", roomId+"_"+Games.Players.getCurrentPlayerId(renlavelClient));
                String messageString=msgObject.toString();
                mGameService.publishMessage("rtm/" + roomId + "/server", messageString);
                // A cached service can make getServiceInstance succeed with a null client, so the
                // client is checked before its looper is used.
                if (renlavelClient != null) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (roomUpdateListener != null) {
                                roomUpdateListener.onLeftRoom(0, roomId);
                            }
                        }
                    };
                    new Handler(renlavelClient.getLooper()).post(runnable);
                }
            } else {
                // Failure is reported synchronously with status 1, as in leave.
                if (roomUpdateListener != null) {
                    roomUpdateListener.onLeftRoom(1, roomId);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            if (roomUpdateListener != null) {
                roomUpdateListener.onLeftRoom(1, roomId);
            }
        }
    }

    @Override
    public PendingResult<Result> declineEndlessRoomInvitation(RenlavelClient renlavelClient, String invitationId) {
        // Same as declineInvitation, except that the endless request's setStatus checks the result
        // callback for null before calling it.
        final RTMEGamesclientImpl objdecinv;
        objdecinv = new RTMEGamesclientImpl(REALTIME_ML_OPERATION_DECLINE_INVITATION,
                renlavelClient, null, invitationId, this, false);

        PendingResult<Result> pendResult = new
                PendingResult<Result>() {

                    @Override
                    public void setResultCallback(ResultCallback<Result> request) {
                        objdecinv.reuestCallback = request;
                        objdecinv.process();
                    }

                    @Override
                    public void setResultCallback(ResultCallback<Result> resultCallback,
                                                  long timeout, TimeUnit unit) {
                        objdecinv.reuestCallback = resultCallback;
                        objdecinv.process();
                    }

                    @Override
                    public void addBatchCallback(BatchCallback callback) {

                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public boolean isCanceled() {
                        return false;
                    }

                    @Override
                    public Result await() {
                        return objdecinv;
                    }

                    @Override
                    public Result await(long timeout, TimeUnit unit) {
                        return objdecinv;
                    }
                };

        return pendResult;
    }

    @Override
    public void dismissEndlessRoomInvitation(RenlavelClient renlavelClient, String invitationId) {
        // Handed off at once, and its process() catches its own exceptions. setStatus posts
        // nothing for a dismiss, so the outcome never reaches the caller.
        RTMEGamesclientImpl jresult = new
                RTMEGamesclientImpl(REALTIME_ML_OPERATION_DISMISS_INVITATION,
                renlavelClient, null, invitationId, this, false);
        jresult.process();
    }

    @Override
    public int sendUnreliableMessageToGameServer(RenlavelClient client, byte[] data) {
        return 0;
    }

    /**
     * Request object for standard rooms. The constructor builds the server parameters for one
     * operation, process() hands the object to VGameUtils, and setStatus turns the reply into a
     * Status and posts callbacks. renlavelClient, requestType, serverParams, currentGameId and
     * currentstatus are inherited fields.
     */
    private static class GamesclientImpl extends Games.BaseGamesApiMethodImpl<Object> {
        /**
         * Holds the room parsed from a successful create or join reply. It stays null otherwise
         * and is passed as it is to the listeners.
         */
        Room roomObject = null;

        RoomConfig roomConfig;
        /**
         * Set by the pending result before process() is called, and read by the join and decline
         * runnables.
         */
        public ResultCallback<Result> reuestCallback = null;
        RealTimeMultiplayerImpl multiplayerInstance = null;
        /**
         * Sent as "isautomatch" in create bodies only.
         */
        boolean allowAutomatch;

        public GamesclientImpl(String requesttype, RenlavelClient renlavelClient,
                               RoomConfig roomConfig, String invitationId,
                               RealTimeMultiplayerImpl instance,
                               boolean allowAutomatch) {
            try {
                this.allowAutomatch = allowAutomatch;
                this.multiplayerInstance = instance;
                this.renlavelClient = renlavelClient;
                this.roomConfig = roomConfig;
                // setStatus clears requestType to "" when it finishes, and its guard then ignores
                // further replies for this object.
                requestType = requesttype;
                serverParams = new HashMap<String, Object>();

                // Used later when parsing the reply. The game id is read again below to key the
                // JSON body.
                currentGameId = Games.GamesMetadata.getCurrentGameID(renlavelClient);
                JSONObject rtmObjectAction = new JSONObject();
                serverParams.put("reqQuery", requestType);
                rtmObjectAction.put("action", requestType);

                if (requestType.equals(REALTIME_ML_OPERATION_CREATE_ROOM)) {
                    if (roomConfig != null) {

                        // Invited ids are copied in order, and the key is left out when there are
                        // none.
                        String[] invitedPlayers = roomConfig.getInvitedPlayerIds();
                        if (invitedPlayers != null && invitedPlayers.length > 0) {
                            JSONArray jsonArr = new JSONArray();
                            for (int i = 0; i < invitedPlayers.length; i++) {
                                jsonArr.put(invitedPlayers[i]);
                            }
                            rtmObjectAction.put("invitedPlayerIds",jsonArr);
                        }
                        int connretrtime = roomConfig.getConnectionretrytimer();
                        // A retry time outside 5 to 65 becomes 32, and only values above 5 are
                        // sent. So 3 and 70 both send 32, 20 sends 20, and exactly 5 sends
                        // nothing.
                        if(connretrtime < 5 || connretrtime > 65){
                            connretrtime = 32;
                        }
                        if(connretrtime > 5) {
                            rtmObjectAction.put("conn_retry_time", connretrtime);
                        }
                        rtmObjectAction.put("isautomatch",allowAutomatch);
                        rtmObjectAction.put("variant", ""+roomConfig.getVariant());
                        rtmObjectAction.put("room_size",roomConfig.getTotal_players_inroom());
                        rtmObjectAction.put("wait_time",roomConfig.get_match_making_timeout_seconds());
                        Bundle bundle = this.roomConfig.getAutoMatchCriteria();
                        // Criteria are sent only when the bundle has entries. Bundle.getInt and
                        // getLong return 0 for a missing key, so a partly filled bundle still
                        // sends all three values.
                        if (bundle != null && !bundle.isEmpty()) {
                            int minValue = bundle.getInt("min_automatch_players");
                            int maxValue = bundle.getInt("max_automatch_players");

                            // Boxed so the Object overload of JSONObject.put is used; the value
                            // still goes out as a JSON number.
                            Number bitmask = bundle.getLong("exclusive_bit_mask");
                            rtmObjectAction.put("min_automatch_players",minValue);
                            rtmObjectAction.put("max_automatch_players",maxValue);
                            rtmObjectAction.put("exclusive_bit_mask",bitmask);
                        }

                    }
                } else if (requestType.equals(REALTIME_ML_OPERATION_DECLINE_INVITATION)) {
                    // Decline and dismiss send only the invitation id, and send no id at all when
                    // it is null.
                    if (invitationId != null) {
                        rtmObjectAction.put(VPraserUtils.TAG_INV_ID, invitationId);
                    }
                } else if (requestType.equals(REALTIME_ML_OPERATION_DISMISS_INVITATION)) {
                    if (invitationId != null) {
                        rtmObjectAction.put(VPraserUtils.TAG_INV_ID, invitationId);
                    }
                } else if (requestType.equals(REALTIME_ML_OPERATION_JOIN_ROOM)) {
                    // The two checks sit in separate try blocks. A null invitation id makes equals
                    // throw, and the catch lets the short-code check still run. Both write
                    // TAG_INV_ID, so a short code replaces the invitation id: short code "AB12"
                    // sends "sc_x_AB12".
                    try{
                        if (roomConfig != null) {

                            if (!roomConfig.getInvitationId().equals("")) {
                                rtmObjectAction.put(VPraserUtils.TAG_INV_ID, roomConfig.getInvitationId());
                            }
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    try{
                        if (roomConfig != null && roomConfig.getRoomShortCode() != null && !roomConfig.getRoomShortCode().equals("")) {
                            rtmObjectAction.put(VPraserUtils.TAG_INV_ID, "sc_x_" + roomConfig.getRoomShortCode());
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                try {
                    // The body has the shape {gameId: {"rtm": action}} under "gamespcfcreq". With
                    // no game id the outer object stays empty but is still stored.
                    JSONObject mjobj = new JSONObject();
                    mjobj.put("rtm",rtmObjectAction);
                    JSONObject pcfJobj = new JSONObject();
                    String gameid = Games.GamesMetadata.getCurrentGameID(renlavelClient);
                    if (gameid != null) {
                        pcfJobj.put(gameid, mjobj);
                    }

                    serverParams.put("gamespcfcreq", pcfJobj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void setServerparams(HashMap<String, Object> params) {
            // Replaces the whole parameter map built by the constructor.
            serverParams = params;
        }

        @Override
        public HashMap<String, Object> getServerparams() {
            return serverParams;
        }

        public void process() {
            // Exceptions are not caught here. They reach create's catch, or the caller of
            // setResultCallback for join and decline.
            VGameUtils.getinstance().doProcess(renlavelClient, this);
        }

        @Override
        public Status getStatus() {
            return currentstatus;
        }

        @Override
        public void setStatus(Status status, String responsestr) {
            // A null status, or a requestType already cleared by an earlier call, ends processing
            // after clearing requestType. A reply is therefore handled once per request object.
            if (status == null || requestType.equals("")) {
                requestType = "";
                return;
            }
            VServerConfig sconfig = null;
            // operationStatus starts at 1 and becomes 0 only on full success; the server's own
            // code is not passed on. A reply with statuscode 5 gives Status(1, its msg), and a
            // missing statuscode is read as 7000 and also fails.
            int operationStatus = 1;
            String statusString = "";
            try {
                JSONObject jsonObject = new JSONObject(responsestr);
                // A reply that is not JSON or lacks "reqQuery" throws. The catch then leaves
                // status 1, and the message stays "" if the throw came before "msg" was read.
                JSONObject reqQuery = jsonObject.getJSONObject("reqQuery");

                int statusCode = reqQuery.optInt("statuscode", 7000);
                statusString = reqQuery.optString("msg", "Internal error!");
                if (statusCode == 0) {
                    if (requestType.equals(REALTIME_ML_OPERATION_CREATE_ROOM)) {

                        roomObject = VPraserUtils.getRealtimeRoom(responsestr, true, currentGameId, false);
                        sconfig = VPraserUtils.getSConfigfromjson(responsestr, currentGameId, false);
                    } else if (requestType.equals(REALTIME_ML_OPERATION_JOIN_ROOM)) {

                        roomObject = VPraserUtils.getRealtimeRoom(responsestr, true, currentGameId, false);
                        sconfig = VPraserUtils.getSConfigfromjson(responsestr, currentGameId, false);
                    }
                    // Success only when both the room and its server config were parsed, or for a
                    // decline, which returns no room
                    if ((roomObject != null &&
                            sconfig != null) ||
                            requestType.equals(REALTIME_ML_OPERATION_DECLINE_INVITATION)) {
                        // A dismiss parses no room and is not excepted, so its status stays 1 even
                        // when the server returns 0.
                        operationStatus = 0;
                    }
                }
            } catch (Exception e) {
                sconfig = null;
                e.printStackTrace();
            }

            try {
                // currentstatus is set before anything is posted, so await and the result callback
                // both see it.
                currentstatus = new Status(operationStatus, statusString);

                // Without a client looper nothing is posted and no subscription starts; only
                // currentstatus is updated and requestType is cleared.
                if (renlavelClient != null && renlavelClient.getLooper() != null) {
                    try {
                        // On success the service gets initSubscription for the room before any
                        // listener runnable is posted, so listeners run after subscription has
                        // been started.
                        if (operationStatus == 0 &&
                                (requestType.equals(REALTIME_ML_OPERATION_CREATE_ROOM) ||
                                        requestType.equals(REALTIME_ML_OPERATION_JOIN_ROOM))
                                && multiplayerInstance != null
                                && multiplayerInstance.gameService() != null) {
                            if (roomObject != null &&
                                    roomObject.getRoomId() != null &&
                                    sconfig != null) {
                                multiplayerInstance.gameService().initSubscription(sconfig, roomObject);
                            }
                        } else if (operationStatus != 0 &&
                                requestType.equals(REALTIME_ML_OPERATION_CREATE_ROOM)) {
                            if (multiplayerInstance != null) {
                                multiplayerInstance.updateClient(renlavelClient, roomConfig, operationStatus);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The anonymous runnable can capture only effectively final locals, so the
                    // status is copied.
                    final int operationStatuslocal = operationStatus;
                    Runnable runnable = null;
                    // Only create, join and decline post a runnable; a dismiss posts nothing.
                    if (requestType.equals(REALTIME_ML_OPERATION_CREATE_ROOM)) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (roomConfig != null && roomConfig.getRoomUpdateListener() != null) {
                                    // On this path the listener receives either 0 and the parsed
                                    // room or, when multiplayerInstance is null, the failure code
                                    // and a null room.
                                    roomConfig.getRoomUpdateListener().onRoomCreated(operationStatuslocal, roomObject);
                                }
                            }
                        };
                    } else if (requestType.equals(REALTIME_ML_OPERATION_JOIN_ROOM)) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {

                                // Both callbacks run on the client's looper: the result callback
                                // first, then onJoinedRoom with the same status and room.
                                if (reuestCallback != null) {
                                    reuestCallback.onResult(GamesclientImpl.this);
                                }
                                if(roomConfig != null &&
                                        roomConfig.getRoomUpdateListener() != null) {
                                    roomConfig.getRoomUpdateListener().onJoinedRoom(operationStatuslocal, roomObject);
                                }
                            }
                        };
                    } else if (requestType.equals(REALTIME_ML_OPERATION_DECLINE_INVITATION)) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                reuestCallback.onResult(GamesclientImpl.this);
                            }
                        };
                    }
                    if (runnable != null) {
                        new Handler(renlavelClient.getLooper()).post(runnable);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Marks the request as handled, so the guard at the top ignores any later reply.
            requestType = "";
        }
    }

    /**
     * Endless-room counterpart of GamesclientImpl with the same lifecycle. It nests the action
     * under "rtme", leaves out min_automatch_players, passes true where the standard class passes
     * false when parsing the reply, and reads the status code differently.
     */
    private static class RTMEGamesclientImpl extends Games.BaseGamesApiMethodImpl<Object> {
        Room roomObject = null;

        RoomConfig roomConfig;
        public ResultCallback<Result> reuestCallback = null;
        RealTimeMultiplayerImpl multiplayerInstance = null;
        /**
         * Sent as "isautomatch" in create bodies only.
         */
        boolean isautomatch = false;

        public RTMEGamesclientImpl(String requesttype, RenlavelClient renlavelClient,
                               RoomConfig roomConfig, String invitationId,
                               RealTimeMultiplayerImpl instance,
                               boolean isautomatch) {
            try {
                this.multiplayerInstance = instance;
                this.renlavelClient = renlavelClient;
                this.roomConfig = roomConfig;
                requestType = requesttype;
                serverParams = new HashMap<String, Object>();
                this.isautomatch = isautomatch;
                currentGameId = Games.GamesMetadata.getCurrentGameID(renlavelClient);
                JSONObject rtmObjectAction = new JSONObject();
                serverParams.put("reqQuery", requestType);
                rtmObjectAction.put("action", requestType);

                if (requestType.equals(REALTIME_ML_OPERATION_CREATE_ROOM)) {
                    if (roomConfig != null) {

                        String[] invitedPlayers = roomConfig.getInvitedPlayerIds();
                        if (invitedPlayers != null && invitedPlayers.length > 0) {
                            JSONArray jsonArr = new JSONArray();
                            for (int i = 0; i < invitedPlayers.length; i++) {
                                jsonArr.put(invitedPlayers[i]);
                            }
                            rtmObjectAction.put("invitedPlayerIds",jsonArr);
                        }
                        rtmObjectAction.put("isautomatch",isautomatch);
                        rtmObjectAction.put("variant", ""+roomConfig.getVariant());
                        rtmObjectAction.put("room_size",roomConfig.getTotal_players_inroom());
                        rtmObjectAction.put("wait_time",roomConfig.get_match_making_timeout_seconds());

                        // Same clamp as the standard class: 3 or 70 send 32, 20 sends 20, and
                        // exactly 5 sends nothing.
                        int connretrtime = roomConfig.getConnectionretrytimer();
                        if(connretrtime < 5 || connretrtime > 65){
                            connretrtime = 32;
                        }
                        if(connretrtime > 5) {
                            rtmObjectAction.put("conn_retry_time", connretrtime);
                        }
                        Bundle bundle = this.roomConfig.getAutoMatchCriteria();
                        // Only the maximum and the bitmask are sent here, each defaulting to 0
                        // when missing from a non-empty bundle.
                        if (bundle != null && !bundle.isEmpty()) {
                            int maxValue = bundle.getInt("max_automatch_players");

                            Number bitmask = bundle.getLong("exclusive_bit_mask");

                            rtmObjectAction.put("max_automatch_players",maxValue);
                            rtmObjectAction.put("exclusive_bit_mask",bitmask);
                        }
                    }
                } else if (requestType.equals(REALTIME_ML_OPERATION_DECLINE_INVITATION)) {
                    if (invitationId != null) {
                        rtmObjectAction.put(VPraserUtils.TAG_INV_ID, invitationId);
                    }
                } else if (requestType.equals(REALTIME_ML_OPERATION_DISMISS_INVITATION)) {
                    if (invitationId != null) {
                        rtmObjectAction.put(VPraserUtils.TAG_INV_ID, invitationId);
                    }
                } else if (requestType.equals(REALTIME_ML_OPERATION_JOIN_ROOM)) {
                    if (roomConfig != null) {

                        // Unlike the standard flow, this check is not wrapped in its own try, so a
                        // null invitation id is checked for here, and the short code below is
                        // still added.
                        if (roomConfig.getInvitationId() != null && !roomConfig.getInvitationId().equals("")) {
                            rtmObjectAction.put(VPraserUtils.TAG_INV_ID, roomConfig.getInvitationId());
                        }
                    }
                    // Writes the same key as the invitation id, so a short code replaces any
                    // invitation id set just above.
                    try{
                        if (roomConfig != null && roomConfig.getRoomShortCode() != null &&
                                !roomConfig.getRoomShortCode().equals("")) {
                            rtmObjectAction.put(VPraserUtils.TAG_INV_ID,
                                    "sc_x_" + roomConfig.getRoomShortCode());
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                try {
                    JSONObject mjobj = new JSONObject();
                    // The "rtme" key, rather than "rtm", is the one difference in body shape from
                    // the standard request.
                    mjobj.put("rtme",rtmObjectAction);
                    JSONObject pcfJobj = new JSONObject();
                    String gameid = Games.GamesMetadata.getCurrentGameID(renlavelClient);
                    if (gameid != null) {
                        pcfJobj.put(gameid, mjobj);
                    }

                    serverParams.put("gamespcfcreq", pcfJobj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void setServerparams(HashMap<String, Object> params) {
            serverParams = params;
        }

        @Override
        public HashMap<String, Object> getServerparams() {
            return serverParams;
        }

        /**
         * A field rather than a local, so the posted runnables read its value when they run, not a
         * copy. It starts at 0.
         */
        int operationStatus = 0;

        /**
         * Catches and prints its own exceptions, so callers such as createEndlessRoom do not see a
         * processing failure.
         */
        private void process() {
            try {
                VGameUtils.getinstance().doProcess(renlavelClient, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Status getStatus() {
            return currentstatus;
        }

        @Override
        public void setStatus(Status status, String responsestr) {
            // Same guard as the standard class: a null status or a cleared requestType ends
            // processing.
            if (status == null || requestType.equals("")) {
                requestType = "";
                return;
            }
            VServerConfig sconfig = null;
            String statusString = "";
            try {
                JSONObject jsonObject = new JSONObject(responsestr);
                JSONObject reqQuery = jsonObject.getJSONObject("reqQuery");

                // A missing statuscode defaults to 0 here, not 7000 as in the standard class, so a
                // reply without one counts as success if the room and config parse. Code 6 is
                // rewritten to 7000 and then, being nonzero, ends as 1 like any other failure.
                operationStatus = reqQuery.optInt("statuscode", 0);
                statusString = reqQuery.optString("msg", "Internal error!");
                if (operationStatus == 6) {
                    operationStatus = 7000;
                }
                // Only a success code goes on to parse the room; it is still downgraded to 1 below
                // if the room or its server config fails to parse, except for a decline.
                if (operationStatus == 0) {
                    operationStatus = 0;
                    if (requestType.equals(REALTIME_ML_OPERATION_CREATE_ROOM)) {

                        // The last parser argument is true here, where the standard class passes
                        // false.
                        roomObject = VPraserUtils.getRealtimeRoom(responsestr, true, currentGameId, true);
                        sconfig = VPraserUtils.getSConfigfromjson(responsestr, currentGameId, true);
                    } else if (requestType.equals(REALTIME_ML_OPERATION_JOIN_ROOM)) {

                        roomObject = VPraserUtils.getRealtimeRoom(responsestr, true, currentGameId, true);
                        sconfig = VPraserUtils.getSConfigfromjson(responsestr, currentGameId, true);
                    }
                    if ((roomObject == null ||
                            sconfig == null) &&
                            !requestType.equals(REALTIME_ML_OPERATION_DECLINE_INVITATION)) {
                        operationStatus = 1;
                    }

                } else {
                    operationStatus = 1;
                }
            } catch (Exception e) {
                // Any parse failure gives 1, with message "" if it came before "msg" was read.
                operationStatus = 1;
                sconfig = null;
                e.printStackTrace();
            }

            try {
                currentstatus = new Status(operationStatus, statusString);

                if (renlavelClient != null && renlavelClient.getLooper() != null) {
                    try {
                        // As in the standard class, a successful create or join starts the
                        // subscription before any runnable is posted.
                        if (operationStatus == 0 &&
                                (requestType.equals(REALTIME_ML_OPERATION_CREATE_ROOM) ||
                                        requestType.equals(REALTIME_ML_OPERATION_JOIN_ROOM))
                                && multiplayerInstance != null
                                && multiplayerInstance.gameService() != null) {
                            if (roomObject != null &&
                                    roomObject.getRoomId() != null &&
                                    sconfig != null) {
                                multiplayerInstance.gameService().initSubscription(sconfig, roomObject);
                            }
                        } else if (operationStatus != 0 &&
                                requestType.equals(REALTIME_ML_OPERATION_CREATE_ROOM)) {
                            // A failed create goes through updateClient with a null room and
                            // returns before requestType is cleared.
                            if (multiplayerInstance != null) {
                                multiplayerInstance.updateClient(renlavelClient, roomConfig, operationStatus);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Runnable runnable = null;
                    if (requestType.equals(REALTIME_ML_OPERATION_CREATE_ROOM)) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (roomConfig != null && roomConfig.getRoomUpdateListener() != null) {
                                    // Reads the operationStatus field when the runnable runs on
                                    // the looper.
                                    roomConfig.getRoomUpdateListener().onRoomCreated(operationStatus, roomObject);
                                }
                            }
                        };
                    } else if (requestType.equals(REALTIME_ML_OPERATION_JOIN_ROOM)) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {

                                if (reuestCallback != null) {
                                    reuestCallback.onResult(RTMEGamesclientImpl.this);
                                }
                                if(roomConfig != null &&
                                        roomConfig.getRoomUpdateListener() != null) {
                                    roomConfig.getRoomUpdateListener().onJoinedRoom(operationStatus, roomObject);
                                }
                            }
                        };
                    } else if (requestType.equals(REALTIME_ML_OPERATION_DECLINE_INVITATION)) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the standard class, the decline callback is null-checked,
                                // so a decline with no callback set posts a runnable that does
                                // nothing.
                                if (reuestCallback != null) {
                                    reuestCallback.onResult(RTMEGamesclientImpl.this);
                                }
                            }
                        };
                    }
                    if (runnable != null) {
                        new Handler(renlavelClient.getLooper()).post(runnable);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Marks the request as handled, so later replies hit the guard at the top.
            requestType = "";
        }
    }
}
