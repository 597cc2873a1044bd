package utils;

import android.os.Bundle;

import big.game.group.AppDelegate;
import big.game.group.BO1CWaitingBox;
import big.game.group.ContextB1;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import vn.hn.choibaivui.R;

public class FBUtils {

	private static FBUtils fbUtils = null;

	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	private Session.StatusCallback statusCallbackForInviteFriend = new SessionStatusCallbackForInviteFriend();
	private Session.StatusCallback statusCallbackForInviteFriendHiden = new SessionStatusCallbackForInviteFriendHiden();
	private Session.StatusCallback statusCallbackForPublishFeed = new SessionStatusCallbackForPublishFeed();
	private Session.StatusCallback statusCallbackForPublishPhoto = new SessionStatusCallbackForPublishPhoto();
	private Map<String, String> mapAppIdToToken = new HashMap<String, String>();
	private String curAppId = "";
	Bundle params = null;
	boolean isPostedWall = false;
	private static final List<String> PERMISSIONS = Arrays
			.asList("publish_actions");

	private final static int FACEBOOK_SEND_FRIEND_REQ = 0;
	private final static int FACEBOOK_POST_FEED = 1;
	private final static int FACEBOOK_POST_FEED_HIDDEN = -1;

	public static FBUtils getInstance() {
		if (fbUtils == null) {
			fbUtils = new FBUtils();
		}
		return fbUtils;
	};

	public void inviteFriendHidenNoLogin(String... args) {
		if (args.length == 0) {
			curAppId = AppDelegate.getInstance().getResources()
					.getString(R.string.app_id);
		} else
			curAppId = args[0];

		String strToken = mapAppIdToToken.get(curAppId);
		Session.getActiveSession();
		if (strToken != null) {
			AccessToken accessToken = AccessToken
					.createFromExistingAccessToken(strToken, null, null, null,
							null);
			
			Settings.setApplicationId(curAppId);
			Session.openActiveSessionWithAccessToken(AppDelegate.getInstance(),
					accessToken, statusCallbackForInviteFriendHiden);
		} else {
			Session session = new Session.Builder(AppDelegate.getInstance()
					.getBaseContext()).setApplicationId(curAppId).build();
			Session.setActiveSession(session);
			if (!session.isOpened() && !session.isClosed()) {
				session.openForRead(new Session.OpenRequest(AppDelegate
						.getInstance())
						.setPermissions(
								Arrays.asList("public_profile,user_friends"))
						.setCallback(statusCallbackForInviteFriendHiden));
			} else {
				Session.openActiveSession(AppDelegate.getInstance(), true,
						statusCallbackForInviteFriendHiden);
			}
		}
	}

	public void inviteFriendNoLogin(String... args) {
		if (args.length == 0) {
			curAppId = AppDelegate.getInstance().getResources()
					.getString(R.string.app_id);
		} else
			curAppId = args[0];
		loginForInviteFriend();
	}

	public void signAccoutWithFacebook() {
		Session currentSession = Session.getActiveSession();
		if (currentSession == null) {
			currentSession = new Session(AppDelegate.getInstance());
			Session.setActiveSession(currentSession);
		}

		if (!currentSession.isOpened() && !currentSession.isClosed()) {
			currentSession.openForRead(new Session.OpenRequest(AppDelegate
					.getInstance())
					.setPermissions(
							Arrays.asList("public_profile,user_friends"))
					.setCallback(new SessionStatusCallbackForSignAccount()));
		} else {
			Session
					.openActiveSession(AppDelegate.getInstance(), true,
							(new SessionStatusCallbackForSignAccount()));
		}
	}

	private void loginForPublishFeed() {
		Session currentSession = Session.getActiveSession();
		if (currentSession == null) {
			currentSession = new Session(AppDelegate.getInstance());
			Session.setActiveSession(currentSession);
		}

		if (!currentSession.isOpened() && !currentSession.isClosed()) {
			currentSession.openForRead(new Session.OpenRequest(AppDelegate
					.getInstance())
					.setPermissions(
							Arrays.asList("public_profile,user_friends"))
					.setCallback(statusCallbackForPublishFeed));
		} else {
			Session.openActiveSession(AppDelegate.getInstance(), true,
					statusCallbackForPublishFeed);
		}

	}

	private void loginForPublishPhoto() {
		Session currentSession = Session.getActiveSession();
		if (currentSession == null) {
			currentSession = new Session(AppDelegate.getInstance());
			Session.setActiveSession(currentSession);
		}

		if (!currentSession.isOpened() && !currentSession.isClosed()) {
			currentSession
					.openForRead(new Session.OpenRequest(AppDelegate
							.getInstance())
							.setPermissions(
									Arrays
											.asList("public_profile,user_friends, publish_actions"))
							.setCallback(statusCallbackForPublishPhoto));
		} else {
			Session.openActiveSession(AppDelegate.getInstance(), true,
					statusCallbackForPublishPhoto);
		}

	}

	private void loginForInviteFriend() {
		String strToken = mapAppIdToToken.get(curAppId);
		Session.getActiveSession();
		if (strToken != null) {
			AccessToken accessToken = AccessToken
					.createFromExistingAccessToken(strToken, null, null, null,
							null);
			Settings.setApplicationId(curAppId);
			Session.openActiveSessionWithAccessToken(AppDelegate.getInstance(),
					accessToken, statusCallbackForInviteFriend);
		} else {
			Session session = new Session.Builder(AppDelegate.getInstance()
					.getBaseContext()).setApplicationId(curAppId).build();
			Session.setActiveSession(session);

			if (!session.isOpened() && !session.isClosed()) {
				session.openForRead(new Session.OpenRequest(AppDelegate
						.getInstance())
						.setPermissions(
								Arrays.asList("public_profile,user_friends"))
						.setCallback(statusCallbackForInviteFriend));
			} else {
				Session.openActiveSession(AppDelegate.getInstance(), true,
						statusCallbackForInviteFriend);
			}
		}

	}

	public void login() {
		curAppId = AppDelegate.getInstance().getResources()
				.getString(R.string.app_id);
		Session currentSession = Session.getActiveSession();
		if (currentSession == null) {
			currentSession = new Session(AppDelegate.getInstance());
			Session.setActiveSession(currentSession);
		}

		if (!currentSession.isOpened() && !currentSession.isClosed()) {
			currentSession.openForRead(new Session.OpenRequest(AppDelegate
					.getInstance())
					.setPermissions(
							Arrays.asList("public_profile,user_friends"))
					.setCallback(statusCallback));
		} else {
			Session.openActiveSession(AppDelegate.getInstance(), true,
					statusCallback);
		}
	}

	public void setApplicationId(Session session, String strAppId) {
		if (strAppId.length() == 0) {
			strAppId = AppDelegate.getInstance().getResources()
					.getString(R.string.app_id);
		}
		Session.setActiveSession(new Session.Builder(AppDelegate
				.getInstance().getBaseContext()).setApplicationId(strAppId)
				.build());
	}

	public void setApplicationId(String strAppId) {
		if (strAppId.length() == 0) {
			strAppId = AppDelegate.getInstance().getResources()
					.getString(R.string.app_id);
		}

		Session session = new Session.Builder(AppDelegate
				.getInstance().getBaseContext()).setApplicationId(strAppId)
				.build();
		Session.setActiveSession(session);
	}

	public void inviteFriend() {
		inviteFriend(ContextB1.fbTitle, ContextB1.fbMessage, ContextB1.fbLink);
	}

	private void inviteFriendHiden() {
		getFriends(ContextB1.fbTitle, ContextB1.fbMessage, ContextB1.fbLink,
				true);
	}

	public void inviteFriend(String title, String message, String link) {
		getFriends(title, message, link, false);
	}

	public void inviteFriend(String title, String message, String link, String to, final boolean isHiden) {
		Bundle params = new Bundle();
		params.putString("method", "apprequests");
		params.putString("title", title);
		params.putString("message", message);
		params.putString("link", link);
		params.putString("to", to);
		AppDelegate.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(
						AppDelegate.getInstance(), Session.getActiveSession(),
						params))
						.setOnCompleteListener(
								new WebDialog.OnCompleteListener() {

									@Override
									public void onComplete(Bundle values,
											FacebookException error) {
										if (error == null) {
											final String requestId = values
													.getString("request");
											
											final ArrayList<String> tos = new ArrayList<String>();
											
											int i=0;
											while(true) {
												String x = values.getString("to["+i+"]");
												if(x != null) {
													tos.add(x);
													i++;
												}
												else {
													break;
												}
											}
											
											// a negative count marks a hidden invite
											if(!isHiden) {
												ContextB1.gameCmd.sendFacebookResult(listFriends.size(), requestId, tos);	
											}
											else {
												ContextB1.gameCmd.sendFacebookResult(-listFriends.size(), requestId, tos);	
											}
										} else if (error instanceof FacebookOperationCanceledException) {
											// Cancelled by the user
										}
									}
								}).build();
				requestsDialog.show();
			}
		});
	}

	private synchronized void requestLogin() {
		Session session = Session.getActiveSession();
		Session.getActiveSession().getAccessToken();
		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						if (session == Session.getActiveSession()) {
							if (user != null) {
								String username = user.getId();
								
								String password = Session.getActiveSession().getAccessToken();
								ContextB1.user.username = username;
								ContextB1.user.realUsername = username; 
								ContextB1.user.password = password;
								ContextB1.user.loginType = 1;
								ContextB1.user.isLoginByFacebook = true; 
								ContextB1.c_request(ContextB1.currentScreen,
										747, true, null);
							}
						}
					}
				});
		request.executeAsync();
	}

	private void requestFacebookAppId() {
		ContextB1.isRequestFacebookAppId = true;
		ContextB1.c_request(ContextB1.currentScreen,
				747, true, null);
	}

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			if (state == SessionState.OPENED) {
				addToken(curAppId, session.getAccessToken());
				requestLogin();
			} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
				requestFacebookAppId();
			}
		}

	}

	private class SessionStatusCallbackForInviteFriend implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			if (state == SessionState.OPENED) {
				addToken(curAppId, session.getAccessToken());
				inviteFriend();
			}
		}

	}

	private class SessionStatusCallbackForInviteFriendHiden implements
			Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			if (state == SessionState.OPENED) {
				addToken(curAppId, session.getAccessToken());
				inviteFriendHiden();
			}
		}

	}

	private class SessionStatusCallbackForPublishFeed implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			if (exception != null) {
				BO1CWaitingBox.getInstance().closeWaitingBox();
			} else {
				addToken(curAppId, session.getAccessToken());
				publishStory(params);

			}
		}
	}

	private class SessionStatusCallbackForPublishPhoto implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			if (exception != null) {
				BO1CWaitingBox.getInstance().closeWaitingBox();
			} else {
				addToken(curAppId, session.getAccessToken());
				publishPhoto(params);

			}
		}
	}

	private void addToken(String strAppId, String strToken) {
		mapAppIdToToken.put(strAppId, strToken);

		if (ContextB1.gameCmd != null)
			ContextB1.gameCmd.sendFacebookToken(strAppId, strToken);
	}

	private class SessionStatusCallbackForSignAccount implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			if (state == SessionState.OPENED) {
				addToken(curAppId, session.getAccessToken());
				requestLoginForSignAccount();
			}
		}

	}

	public void requestLoginForSignAccount() {
		Session session = Session.getActiveSession();
		Session.getActiveSession().getAccessToken();
		
		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						if (session == Session.getActiveSession()) {
							if (user != null) {
								String username = user.getId();

								String password = Session.getActiveSession().getAccessToken();
								ContextB1.c_request(ContextB1.currentScreen, 756, true,
										new Object[] { username, password });
							}
						}
					}
				});
		request.executeAsync();
	}

	public void publishFeed(String[] strLinkPost) {
		publishFeed(strLinkPost[0], strLinkPost[1], strLinkPost[2],
				strLinkPost[3], strLinkPost[4]);

	}
	public void publishFeedHiden(String[] strLinkPost) {
		publishFeedHiden(strLinkPost[0], strLinkPost[1], strLinkPost[2],
				strLinkPost[3], strLinkPost[4]);

	}

	public void publishFeed(String name, String caption, String description,
			String link, String picture) {
		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("caption", caption);
		params.putString("description", description);
		params.putString("link", link);
		params.putString("picture", picture);
		this.params = params;
		publishStory(params);
	}

	public void publishFeed(String message, String link,
			byte[] arrBImages) {
		Bundle params = new Bundle();
		params.putString("message", message);
		params.putByteArray("picture", arrBImages);
		params.putString("link", link);
		this.params = params;
		publishPhoto(params);
	}

	public void publishPhoto(Bundle params) {
		if (!isPostedWall) {
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened()) {
				List<String> permissions = session.getPermissions();
				if (!isSubsetOf(PERMISSIONS, permissions)) {
					Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
							AppDelegate.getInstance(), PERMISSIONS);
					session.requestNewPublishPermissions(newPermissionsRequest);
				}
				Request.Callback callback = new Request.Callback() {

					@Override
					public void onCompleted(Response response) {
						if (response.getError() == null) {
							isPostedWall = true;
							ContextB1.gameCmd.sendFacebookResult(FACEBOOK_POST_FEED,
									response.toString() + ";;" + session.getAccessToken(), new ArrayList<String>());
						}
					}
				};

				Request request = new Request(session, "me/photos", params,
						HttpMethod.POST, callback);
				final RequestAsyncTask task = new RequestAsyncTask(request);
				AppDelegate.getInstance().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						task.execute();

					}
				});
			} else {
				loginForPublishPhoto();
			}

		} 
	}

	public void publishStory(Bundle params) {
		if (!isPostedWall) {
			Session session = Session.getActiveSession();

			if (session != null && session.isOpened()) {
				List<String> permissions = session.getPermissions();
				if (!isSubsetOf(PERMISSIONS, permissions)) {
					Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
							AppDelegate.getInstance(), PERMISSIONS);
					session.requestNewPublishPermissions(newPermissionsRequest);
				}
				Request.Callback callback = new Request.Callback() {

					@Override
					public void onCompleted(Response response) {
						if (response.getError() == null) {
							isPostedWall = true;
							ContextB1.gameCmd.sendFacebookResult(FACEBOOK_POST_FEED,
									response.toString() + ";;" + session.getAccessToken(), new ArrayList<String>());
						}
					}
				};

				Request request = new Request(session, "me/feed", params,
						HttpMethod.POST, callback);
				final RequestAsyncTask task = new RequestAsyncTask(request);
				AppDelegate.getInstance().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						task.execute();

					}
				});
			} else {
				loginForPublishFeed();
			}

		} 
	}

	public void logout() {
		Session.getActiveSession().closeAndClearTokenInformation();
		Session.getActiveSession().close();
		Session.setActiveSession(null);
	}

	private boolean isSubsetOf(Collection<String> subset,
			Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	ArrayList<String> listFriends = null;
	private int offset = 0;
	String toStr = "";
	boolean isInvitableFriendsLoaded = false;
	boolean isFriendsLoaded = false;

	public void getFriends(final String title, final String message,
			final String link, final boolean isHiden) {
		final Session session = Session.getActiveSession();
		final RequestBatch batch = new RequestBatch();
		toStr = "";

		if (listFriends == null) {
			listFriends = new ArrayList<String>();

			Request invitablefriendReq = new Request(session,
					"/me/invitable_friends", null, HttpMethod.GET,
					new Request.Callback() {
						@Override
						public void onCompleted(Response response) {
							isInvitableFriendsLoaded = true;
							if (response.getError() == null) {
								if (session == Session.getActiveSession()) {
									if (response != null) {
										JSONArray array = (JSONArray) response
												.getGraphObject().getProperty(
														"data");
										if (array.length() > 0) {
											for (int i = 0; i < array.length(); i++) {
												try {

													listFriends.add(array
															.optJSONObject(i)
															.getString(
																	"id"));

												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}
									}
								}
							}

							// invite only once both friend lists have arrived
							if (isFriendsLoaded && isInvitableFriendsLoaded) {
								Collections.shuffle(listFriends);
								for (int i = 0; i < Math.min(
										listFriends.size(), 50); i++) {
									toStr = toStr
											+ listFriends.get(offset
													% listFriends.size()) + ",";
									offset++;
								}

								inviteFriend(title, message, link, toStr.isEmpty() ? toStr : toStr
										.substring(0, toStr.length() - 1), isHiden);
							}

						}

					});

			Request friendReq = new Request(session, "/me/friends", null,
					HttpMethod.GET, new Request.Callback() {
						@Override
						public void onCompleted(Response response) {
							isFriendsLoaded = true;
							if (response.getError() == null) {
								if (session == Session.getActiveSession()) {
									if (response != null) {
										JSONArray array = (JSONArray) response
												.getGraphObject().getProperty(
														"data");
										if (array.length() > 0) {
											for (int i = 0; i < array.length(); i++) {
												try {

													listFriends.add(array
															.optJSONObject(i)
															.getString(
																	"id"));

												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}
									}
								}
							}

							if (isFriendsLoaded && isInvitableFriendsLoaded) {
								Collections.shuffle(listFriends);
								for (int i = 0; i < Math.min(
										listFriends.size(), 50); i++) {
									toStr = toStr
											+ listFriends.get(offset
													% listFriends.size()) + ",";
									offset++;
								}

								inviteFriend(title, message, link, toStr.isEmpty() ? toStr : toStr
										.substring(0, toStr.length() - 1), isHiden);
							}

						}
					});

			invitablefriendReq.executeAsync();
			friendReq.executeAsync();
		} else {
			for (int i = 0; i < Math.min(listFriends.size(), 50); i++) {
				toStr = toStr + listFriends.get(offset % listFriends.size())
						+ ",";
				offset++;
			}

			inviteFriend(title, message, link, toStr.isEmpty() ? toStr : toStr.substring(0,
					toStr.length() - 1), isHiden);
		}

	}
	
	private void publishFeedHiden(String name, String caption,
			String description, String link, String picture) {
        	
         	final Bundle params = new Bundle();
         	params.putString("name", name);
         	params.putString("caption", caption);
         	params.putString("description", description);
         	params.putString("link", link);
         	params.putString("picture", picture);
        	
        	this.params = params;
        	final Session session = Session.getActiveSession();
     		Request.Callback callback = new Request.Callback() {

				@Override
				public void onCompleted(Response response) {
					if (response.getError() == null) {
						ContextB1.gameCmd.sendFacebookResult(FACEBOOK_POST_FEED_HIDDEN,
								response.toString() + ";;" + session.getAccessToken(), new ArrayList<String>());
					}
				}
				
			};
     		Request request = new Request(session, "me/feed", params,
					HttpMethod.POST, callback);
			final RequestAsyncTask task = new RequestAsyncTask(request);
			AppDelegate.getInstance().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					task.execute();

				}
			});
			
          }

	}
