package unnamed;

import com.altevo.navigator.search.engine.SearchEngineBase;
import com.altevo.navigator.search.engine.SearchEngineGoogle;
import com.altevo.navigator.search.engine.SearchEngineHere;
import com.altevo.navigator.search.engine.SearchEngineLoogle;

import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.car.app.CarContext;
import androidx.car.app.CarToast;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.auto.NavigatorCarAppService;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.search.Search;
import com.altevo.navigator.utils.IntentParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IntentParseTask implements Runnable
{
	public final Intent intent;
	/**
	 * When false, HERE search and Google geocoding are skipped and the failure toast uses the
	 * no-internet text.
	 */
	public final boolean allowNetwork;
	/**
	 * Caps each search engine's result list at six entries and, in the Loogle path, skips
	 * doResultAction.
	 */
	public final boolean fastMode;
	/**
	 * When true, route-bearing geo URIs are not sent to MapActivity and fall through to the
	 * listener instead.
	 */
	public final boolean suppressOpen;
	public final IntentParser.IntentParserListener callback;

	public IntentParseTask(IntentParser.IntentParserListener callback, Intent intent, boolean allowNetwork, boolean fastMode, boolean suppressOpen)
	{
		this.intent = intent;
		this.allowNetwork = allowNetwork;
		this.fastMode = fastMode;
		this.suppressOpen = suppressOpen;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		IntentParser.IntentData parsedData = null;
		IntentParser.IntentDataPack dataPack = new IntentParser.IntentDataPack();
		// Set by the navigate, altr, dname or l parameters; decides whether the pack is routed to
		// MapActivity.
		boolean hasRoute = false;
		if(intent.getScheme().equals("geo") || intent.getScheme().equals("altevo.navigator"))
		{
			Uri uri = intent.getData();
			dataPack = new IntentParser.IntentDataPack();
			String schemeSpecificPart = uri.getEncodedSchemeSpecificPart();
			// The text before the first '?' holds 'lat,lon', and the parts after it hold
			// '&'-separated parameters.
			String uriParts[] = schemeSpecificPart.split("\\?");
			String latLon[] = uriParts[0].split(",");
			int latitude;
			int longitude;
			int partCount;
			if(latLon.length == 2)
				try
				{
					// Degrees are stored as integer milliarcseconds, so 48.5 * 3600000 =
					// 174600000. A bad or missing pair leaves 0,0, which later steps treat as no
					// coordinates.
					latitude = (int)(Double.parseDouble(latLon[0]) * 3600000D);
					longitude = (int)(Double.parseDouble(latLon[1]) * 3600000D);
				}
				catch(NumberFormatException e)
				{
					e.printStackTrace();
					latitude = 0;
					longitude = 0;
				}
			else
				latitude = longitude = 0;
			partCount = uriParts.length;
			String query = "";
			int radius = -1;
			// Mode 1 maps to NavigateAction.values()[0] and mode 2 to values()[1]; yes, true or
			// start switch to 2.
			int navigateMode = 1;
			parsing:
			{
				for(int partIndex = 0; partIndex < partCount; partIndex++)
				{
					String part = uriParts[partIndex];
					// Any key=value needs at least three characters, so shorter parts are ignored.
					// The leading coordinate part gets past this check, but it has no '=' and is
					// dropped by the length check below.
					if(part.length() <= 2)
						continue;
					String params[] = part.split("&");
					int paramCount = params.length;
					for(int paramIndex = 0; paramIndex < paramCount; paramIndex++)
					{
						String keyValue[] = params[paramIndex].split("=");
						// Entries without exactly one '=' are skipped, which includes keys with an
						// empty value.
						if(keyValue.length != 2)
							continue;
						switch(keyValue[0])
						{
						case "navigate":
							hasRoute = true;
							if(!keyValue[1].equals("yes") && !keyValue[1].equals("true") && !keyValue[1].equals("start"))
								if(keyValue[1].equals("stop"))
								{
									// A stop request becomes a single item at the URI coordinates
									// with radius 500. hasRoute stays true, so it still reaches
									// MapActivity.
									dataPack.addIntentData(Collections.singletonList(new IntentParser.IntentData(latitude, longitude, 500, null, false, IntentParser.IntentDataPack.NavigateAction.STOP_NAVIGATION)));
									dataPack.navigateAction = IntentParser.IntentDataPack.NavigateAction.STOP_NAVIGATION;
									// stopping skips all further parsing and search
									break parsing;
								} else
								{
									// Any other value keeps the current mode, which stays 1 unless
									// an earlier navigate entry set 2.
									dataPack.navigateAction = IntentParser.IntentDataPack.NavigateAction.values()[navigateMode - 1];
								}
							else
								navigateMode = 2;
							dataPack.navigateAction = IntentParser.IntentDataPack.NavigateAction.values()[navigateMode - 1];
							break;

						case "q":
							try
							{
								query = URLDecoder.decode(keyValue[1], "UTF-8");
							}
							catch(UnsupportedEncodingException e)
							{
								e.printStackTrace();
							}
							break;

						case "z":
							try
							{
								radius = Integer.parseInt(keyValue[1]);
							}
							catch(NumberFormatException e)
							{
								e.printStackTrace();
							}
							break;

						case "action":
							// Values are compared in lower case: optional gives OPTIONAL, and any
							// other non-empty value gives FORCE.
							switch(keyValue[1].toLowerCase())
							{
							case "":
								dataPack.action = IntentParser.IntentDataPack.Action.ASK;
								break;

							case "optional":
								dataPack.action = IntentParser.IntentDataPack.Action.OPTIONAL;
								break;

							default:
								dataPack.action = IntentParser.IntentDataPack.Action.FORCE;
								break;
							}
							break;

						case "tlr":
							try
							{
								dataPack.tolerance = Integer.parseInt(keyValue[1]);
							}
							catch(NumberFormatException e)
							{
								e.printStackTrace();
							}
							break;

						case "altr":
							hasRoute = true;
							dataPack.keepAlternatives = !keyValue[1].equals("");
							break;

						case "dname":
							hasRoute = true;
							try
							{
								dataPack.destinationName = URLDecoder.decode(keyValue[1], "UTF-8");
							}
							catch(UnsupportedEncodingException e)
							{
								e.printStackTrace();
							}
							break;

						case "l":
							hasRoute = true;
							try
							{
								String listText = URLDecoder.decode(keyValue[1], "UTF-8");
								dataPack.addIntentData(IntentParser.parseIntentDataList(listText));
							}
							catch(UnsupportedEncodingException e)
							{
								e.printStackTrace();
							}
							break;
						}
					}
				}

				// The search and coordinate fallbacks run only when no items came from the l or
				// stop parameters.
				if(dataPack.items.isEmpty())
				{
					// A missing or non-positive z becomes 23, and other values are clamped to
					// 2..23, so z=30 gives 23 and z=1 gives 2.
					if(radius <= 0)
					{
						radius = 23;
					} else
					{
						radius = Math.max(2, Math.min(radius, 23));
					}
					if(latitude == 0 && longitude == 0)
					{
						// When forceReload is set, billing and search use the car session's
						// CarContext instead of the application.
						ContextWrapper context = NavigatorApplication.instance;
						if(NavigatorApplication.instance.forceReload)
							context = NavigatorCarAppService.instance.session.getCarContext();
						// HERE search runs only when the subscription_here purchase exists and
						// network use is allowed.
						boolean isSubscribedHere = NavigatorApplication.instance.getBillingHelper().isPurchased(context, "subscription_here");

						ArrayList<IntentParser.IntentData> addresses = new ArrayList<>();
						if(isSubscribedHere && allowNetwork)
						{
							SearchEngineHere engine = new SearchEngineHere(context, null);
							ArrayList<Address> found = engine.search(context, query);
							found.addAll(engine.suggest(context, query));
							for (Address address : found) {
								SearchEngineBase.Type type = SearchEngineBase.getAddressType(address);
								if(type == SearchEngineBase.Type.NORMAL)
								{
									// Passed longitude first, then latitude, each converted from
									// degrees to milliarcseconds.
									IntentParser.IntentData result = new IntentParser.IntentData((int)(address.getLongitude() * 60D * 60D * 1000D), (int)(address.getLatitude() * 60D * 60D * 1000D), 500, address.getAddressLine(0), true, IntentParser.IntentDataPack.NavigateAction.NONE);
									addresses.add(result);
									// The size check comes after the add, so fast mode stops at
									// six results.
									if (fastMode && addresses.size() > 5)
										break;
								}
							}
						}

						// Loogle is tried only when HERE produced nothing, and only its LOOGLEADR
						// and LOOGLENEAR results are used.
						if(addresses.isEmpty()) {
							SearchEngineLoogle loogleEngine = new SearchEngineLoogle(null);
							ArrayList<Address> loogleFound = loogleEngine.search(context, query);
							loogleFound.addAll(loogleEngine.suggest(context, query));
							for (Address address : loogleFound) {
								SearchEngineBase.Type type = SearchEngineBase.getAddressType(address);
								if (type == SearchEngineBase.Type.LOOGLEADR || type == SearchEngineBase.Type.LOOGLENEAR) {
									Search search = Search.getInstance();
									String detail = address.getAddressLine(4);
									search.getDetailSearch(detail);
									if (detail.isEmpty())
										continue;
									if (!fastMode && detail.charAt(0) == 's')
										search.doResultAction(false);
									if (detail.charAt(0) == 'u')
										continue;
									// Coordinates come from the Search singleton's current result,
									// not from the Address.
									Pair<Integer, Integer> pair = search.getResultCoordinates();
									String name = address.getAddressLine(0);
									String secondLine = address.getAddressLine(1);
									if (secondLine != null && !secondLine.isEmpty())
										name = name + ", " + secondLine;
									if (name == null || name.isEmpty())
										name = query;
									IntentParser.IntentData result = new IntentParser.IntentData(pair.first, pair.second, 500, name, true, IntentParser.IntentDataPack.NavigateAction.NONE);
									addresses.add(result);
									if (fastMode && addresses.size() > 5)
										break;
								}
							}
						}

						// Found addresses all get the requested navigate action and end parsing,
						// which skips the coordinate and geocode fallbacks.
						if(!addresses.isEmpty()){
							for (IntentParser.IntentData address: addresses){
								address.navigateAction = IntentParser.IntentDataPack.NavigateAction.values()[navigateMode - 1];
							}
							dataPack.addIntentData(addresses);
							break parsing;
						}
					}
					// With no coordinates, a non-empty query and network allowed, the query is
					// tried as 'lat,lon' text and then geocoded. Otherwise the z level becomes a
					// radius.
					if(latitude == 0 && longitude == 0 && !query.isEmpty() && allowNetwork)
					{
						String coordinateText;
						if(query.contains(","))
						{
							coordinateText = query;
							// A bracketed label is cut off, so '48.1,11.5(Home)' leaves
							// '48.1,11.5'.
							if(query.contains("("))
							{
								int bracketIndex = query.indexOf("(");
								coordinateText = query.substring(0, bracketIndex);
							}
							String coordinateParts[] = coordinateText.split(",");
							if(coordinateParts.length == 2)
							{
								try
								{
									latitude = (int)(Double.parseDouble(coordinateParts[0]) * 3600000D);
									longitude = (int)(Double.parseDouble(coordinateParts[1]) * 3600000D);
								}
								catch(NumberFormatException e)
								{
									latitude = 0;
									longitude = 0;
								}
							}
						}
						if(latitude == 0 && longitude == 0)
						{
							List<Address> addr;
							// Geocoding uses the car context under forceReload. The first match
							// wins, with radius 500.
							if(NavigatorApplication.instance.forceReload)
								addr = SearchEngineGoogle.geocodeByName(NavigatorCarAppService.instance.session.getCarContext(), query);
							else
								addr = SearchEngineGoogle.geocodeByName(NavigatorApplication.instance, query);
							if(!addr.isEmpty())
							{
								latitude = (int)(addr.get(0).getLatitude() * 3600000D);
								longitude = (int)(addr.get(0).getLongitude() * 3600000D);
								radius = 500;
							}
						}
					} else
					{
						// The radius is max(e^(1-z) * 25000000, 500). z=2 gives about 9196986,
						// z=10 about 3085, and any z of 12 or more gives 500.
						radius = (int)Math.max(Math.exp(24 - radius) / Math.exp(23D) * 25000000D, 500D);
					}
					if(latitude == 0 && longitude == 0)
					{
						// As the last fallback, coordinates are parsed from the query text, with
						// the array read as longitude then latitude.
						int parsedCoordinates[] = IntentParser.parseCoordinates(query);
						if(parsedCoordinates != null)
						{
							longitude = parsedCoordinates[0];
							latitude = parsedCoordinates[1];
							radius = 500;
						}
					}
					// Only a non-zero position produces the selected DESTINATION item named after
					// the query; exactly 0,0 counts as missing.
					if(latitude != 0 || longitude != 0)
					{
						IntentParser.IntentData destination = new IntentParser.IntentData(longitude, latitude, radius, query, true, IntentParser.IntentDataPack.NavigateAction.values()[navigateMode - 1]);
						destination.type = IntentParser.IntentData.Type.DESTINATION;
						destination.selected = true;
						dataPack.addIntentData(Collections.singletonList(destination));
					}
				}
			}
			// Route requests go to a live MapActivity on its UI thread and return without calling
			// the listener. With no live activity they are dropped.
			if(hasRoute && !suppressOpen)
			{
				MapActivity mapActivity = MapActivity.instance;
				if(mapActivity != null && !mapActivity.isFinishing() && !mapActivity.isDestroyed())
				{
					final IntentParser.IntentDataPack route = dataPack;
					mapActivity.runOnUiThread(() -> mapActivity.onIntentParsed(route));
				}
				return;
			}
		} else
		if(intent.getScheme().compareTo("http") == 0 && intent.getData().toString().contains("openstreetmap"))
		{
			Uri uri = intent.getData();
			String host = uri.getHost();
			if(host == null)
				parsedData = null;
			else
			if(host.compareTo("www.openstreetmap.org") == 0)
			{
				String url = uri.toString();
				int navigateMode = 1;
				// navigate=yes is removed first so it cannot shift the '=' and '&' positions that
				// the name and map parsing rely on.
				if(url.contains("&navigate=yes"))
				{
					url = url.replace("&navigate=yes", "");
					navigateMode = 2;
				}
				String name;
				try
				{
					// The name is the text between the first '=' and the first '&'. A missing '&'
					// throws, and the name is left empty.
					name = url.substring(url.indexOf('=') + 1, url.indexOf('&'));
					name = URLDecoder.decode(name, "UTF-8");
				}
				catch(Exception e)
				{
					e.printStackTrace();
					name = "";
				}
				try
				{
					// The value after the last '=' is read as zoom/lat/lon, for example
					// '15/52.5/13.4'. The zoom is passed where other paths pass a radius.
					String mapValue = url.substring(url.lastIndexOf('=') + 1);
					String mapParts[] = mapValue.split("/");
					if(mapParts.length == 3)
					{
						int zoom = Integer.parseInt(mapParts[0]);
						int latitude = (int)(Double.parseDouble(mapParts[1]) * 3600000D);
						int longitude = (int)(Double.parseDouble(mapParts[2]) * 3600000D);
						parsedData = new IntentParser.IntentData(longitude, latitude, zoom, name, true, IntentParser.IntentDataPack.NavigateAction.values()[navigateMode - 1]);
					} else
					{
						parsedData = null;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					parsedData = null;
				}
			} else
			{
				parsedData = null;
			}
		} else
		if(intent.getScheme().compareTo("http") == 0)
			parsedData = IntentParser.parseGoogleMapsUri(intent.getData(), NavigatorApplication.instance.getString(R.string.it_dest));
		else
		if(intent.getScheme().compareTo("https") == 0)
			parsedData = IntentParser.parseGoogleMapsUri(intent.getData(), NavigatorApplication.instance.getString(R.string.it_dest));
		else
			parsedData = null;
		java.util.List items = dataPack.items;
		// The single parsed result is used only when the geo path produced no items.
		if(items.isEmpty() && parsedData != null)
			dataPack.addIntentData(Collections.singletonList(parsedData));
		if(items != null)
		{
			for(Object item : items)
			{
				IntentParser.IntentData data = (IntentParser.IntentData)item;
				if(data.name == null || data.name.length() == 0)
					data.name = (new StringBuilder()).append((float)data.latitude / 3600000F).append(",").append((float)data.longitude / 3600000F).toString();
			}

		}
		if(items != null && !items.isEmpty())
		{
			for(Object item : items)
			{
				IntentParser.IntentData data = (IntentParser.IntentData)item;
				AppLogger.LOGGER.dump((new StringBuilder()).append("IntentParser::parseIntent - success:").append((float)data.latitude / 3600000F).append(",").append((float)data.longitude / 3600000F).toString());
			}
		} else
		if(intent.getScheme().equals("geo"))
		{
			MapActivity mapActivity = MapActivity.instance;
			if(mapActivity != null && !mapActivity.isFinishing() && !mapActivity.isDestroyed())
			{
				mapActivity.runOnUiThread(new MapActivityAction(mapActivity, allowNetwork, (byte)0));
			} else
			if(NavigatorApplication.instance.forceReload)
			{
				CarContext context = NavigatorCarAppService.instance.session.getCarContext();
				if(allowNetwork)
				{
					CarToast.makeText(context, R.string.warning_geo_intent_failed, CarToast.LENGTH_LONG).show();
				} else
				{
					CarToast.makeText(context, R.string.warning_geo_intent_failed_no_internet, CarToast.LENGTH_LONG).show();
				}
			}
		}
		// The listener runs on the main looper even for empty packs; only the route path returns
		// before this point.
		final IntentParser.IntentDataPack result = dataPack;
		(new Handler(Looper.getMainLooper())).post(() -> callback.onIntentParsed(result));
	}
}
