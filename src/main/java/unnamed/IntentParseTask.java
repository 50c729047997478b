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
	public final boolean allowNetwork;
	public final boolean fastMode;
	public final boolean suppressOpen;
	public final IntentParser.IntentParserListener callback;

	public IntentParseTask(IntentParser.IntentParserListener callback1, Intent intent1, boolean allowNetwork, boolean fastMode, boolean suppressOpen)
	{
		intent = intent1;
		this.allowNetwork = allowNetwork;
		this.fastMode = fastMode;
		this.suppressOpen = suppressOpen;
		callback = callback1;
	}

	@Override
	public final void run()
	{
		IntentParser.IntentData searchresult = null;
		IntentParser.IntentDataPack intentparseresult = new IntentParser.IntentDataPack();
		boolean hasRoute = false;
		if(intent.getScheme().equals("geo") || intent.getScheme().equals("altevo.navigator"))
		{
			Uri uri = intent.getData();
			intentparseresult = new IntentParser.IntentDataPack();
			String s = uri.getEncodedSchemeSpecificPart();
			String as[] = s.split("\\?");
			String as1[] = as[0].split(",");
			int i;
			int j;
			int l;
			if(as1.length == 2)
				try
				{
					i = (int)(Double.parseDouble(as1[0]) * 3600000D);
					j = (int)(Double.parseDouble(as1[1]) * 3600000D);
				}
				catch(NumberFormatException numberformatexception1)
				{
					numberformatexception1.printStackTrace();
					i = 0;
					j = 0;
				}
			else
				i = j = 0;
			l = as.length;
			String s1 = "";
			int k = -1;
			int i1 = 1;
			label0:
			{
				for(int j1 = 0; j1 < l; j1++)
				{
					String s2 = as[j1];
					if(s2.length() <= 2)
						continue;
					String as2[] = s2.split("&");
					int k1 = as2.length;
					for(int l1 = 0; l1 < k1; l1++)
					{
						String as3[] = as2[l1].split("=");
						if(as3.length != 2)
							continue;
						String s3 = as3[0];
						switch(s3)
						{
						case "navigate":
							hasRoute = true;
							if(!as3[1].equals("yes") && !as3[1].equals("true") && !as3[1].equals("start"))
								if(as3[1].equals("stop"))
								{
									intentparseresult.addIntentData(Collections.singletonList(new IntentParser.IntentData(i, j, 500, null, false, IntentParser.IntentDataPack.NavigateAction.STOP_NAVIGATION)));
									intentparseresult.navigateAction = IntentParser.IntentDataPack.NavigateAction.STOP_NAVIGATION;
									// stopping skips all further parsing and search
									break label0;
								} else
								{
									intentparseresult.navigateAction = IntentParser.IntentDataPack.NavigateAction.values()[i1 - 1];
								}
							else
								i1 = 2;
							intentparseresult.navigateAction = IntentParser.IntentDataPack.NavigateAction.values()[i1 - 1];
							break;

						case "q":
							try
							{
								s1 = URLDecoder.decode(as3[1], "UTF-8");
							}
							catch(UnsupportedEncodingException unsupportedencodingexception1)
							{
								unsupportedencodingexception1.printStackTrace();
							}
							break;

						case "z":
							try
							{
								k = Integer.parseInt(as3[1]);
							}
							catch(NumberFormatException numberformatexception)
							{
								numberformatexception.printStackTrace();
							}
							break;

						case "action":
							String s4 = as3[1].toLowerCase();
							switch(s4)
							{
							case "":
								intentparseresult.action = IntentParser.IntentDataPack.Action.ASK;
								break;

							case "optional":
								intentparseresult.action = IntentParser.IntentDataPack.Action.OPTIONAL;
								break;

							default:
								intentparseresult.action = IntentParser.IntentDataPack.Action.FORCE;
								break;
							}
							break;

						case "tlr":
							intentparseresult.tolerance = Integer.parseInt(as3[1]);
							break;

						case "altr":
							hasRoute = true;
							intentparseresult.keepAlternatives = !as3[1].equals("");
							break;

						case "dname":
							hasRoute = true;
							try
							{
								intentparseresult.destinationName = URLDecoder.decode(as3[1], "UTF-8");
							}
							catch(UnsupportedEncodingException unsupportedencodingexception)
							{
								unsupportedencodingexception.printStackTrace();
							}
							break;

						case "l":
							hasRoute = true;
							try
							{
								String s5 = URLDecoder.decode(as3[1], "UTF-8");
								java.util.List list = IntentParser.parseIntentDataList(s5);
								intentparseresult.addIntentData(list);
							}
							catch(UnsupportedEncodingException unsupportedencodingexception2)
							{
								unsupportedencodingexception2.printStackTrace();
							}
							break;
						}
					}
				}

				if(intentparseresult.items.isEmpty())
				{
					if(k <= 0)
					{
						k = 23;
					} else
					{
						k = Math.max(2, Math.min(k, 23));
					}
					if(i == 0 && j == 0)
					{
						ContextWrapper context = NavigatorApplication.instance;
						if(NavigatorApplication.instance.forceReload)
							context = NavigatorCarAppService.instance.session.getCarContext();
						boolean isSubscribedHere = NavigatorApplication.instance.getBillingHelper().isPurchased(context, "subscription_here");

						ArrayList<IntentParser.IntentData> addresses = new ArrayList<>();
						if(isSubscribedHere && allowNetwork)
						{
							SearchEngineHere engine = new SearchEngineHere(context, null);
							ArrayList<Address> files = engine.search(context, s1);
							files.addAll(engine.suggest(context, s1));
							for (Address address : files) {
								SearchEngineBase.Type type = SearchEngineBase.getAddressType(address);
								if(type == SearchEngineBase.Type.NORMAL)
								{
									IntentParser.IntentData result = new IntentParser.IntentData((int)(address.getLongitude() * 60D * 60D * 1000D), (int)(address.getLatitude() * 60D * 60D * 1000D), 500, address.getAddressLine(0), true, IntentParser.IntentDataPack.NavigateAction.NONE);
									addresses.add(result);
									if (fastMode && addresses.size() > 5)
										break;
								}
							}
						}

						if(addresses.isEmpty()) {
							SearchEngineLoogle engine1 = new SearchEngineLoogle(null);
							ArrayList<Address> files1 = engine1.search(context, s1);
							files1.addAll(engine1.suggest(context, s1));
							for (Address address : files1) {
								SearchEngineBase.Type type = SearchEngineBase.getAddressType(address);
								if (type == SearchEngineBase.Type.LOOGLEADR || type == SearchEngineBase.Type.LOOGLENEAR) {
									Search search = Search.getInstance();
									String s6 = address.getAddressLine(4);
									search.getDetailSearch(s6);
									if (s6.isEmpty())
										continue;
									if (!fastMode && s6.charAt(0) == 's')
										search.doResultAction(false);
									if (s6.charAt(0) == 'u')
										continue;
									Pair<Integer, Integer> pair = search.getResultCoordinates();
									String s7 = address.getAddressLine(0);
									String s8 = address.getAddressLine(1);
									if (s8 != null && !s8.isEmpty())
										s7 = s7 + ", " + s8;
									if (s7 == null || s7.isEmpty())
										s7 = s1;
									IntentParser.IntentData result = new IntentParser.IntentData(pair.first, pair.second, 500, s7, true, IntentParser.IntentDataPack.NavigateAction.NONE);
									addresses.add(result);
									if (fastMode && addresses.size() > 5)
										break;
								}
							}
						}

						if(!addresses.isEmpty()){
							for (IntentParser.IntentData address: addresses){
								address.navigateAction = IntentParser.IntentDataPack.NavigateAction.values()[i1 - 1];
							}
							intentparseresult.addIntentData(addresses);
							break label0;
						}
					}
					if(i == 0 && j == 0 && !s1.isEmpty() && allowNetwork)
					{
						String s9;
						if(s1.contains(","))
						{
							s9 = s1;
							if(s1.contains("("))
							{
								int i2 = s1.indexOf("(");
								s9 = s1.substring(0, i2);
							}
							String as4[] = s9.split(",");
							if(as4.length == 2)
							{
								try
								{
									i = (int)(Double.parseDouble(as4[0]) * 3600000D);
									j = (int)(Double.parseDouble(as4[1]) * 3600000D);
								}
								catch(NumberFormatException _ex)
								{
									i = 0;
									j = 0;
								}
							}
						}
						if(i == 0 && j == 0)
						{
							List<Address> addr;
							if(NavigatorApplication.instance.forceReload)
								addr = SearchEngineGoogle.geocodeByName(NavigatorCarAppService.instance.session.getCarContext(), s1);
							else
								addr = SearchEngineGoogle.geocodeByName(NavigatorApplication.instance, s1);
							if(!addr.isEmpty())
							{
								i = (int)(((Address)addr.get(0)).getLatitude() * 3600000D);
								j = (int)(((Address)addr.get(0)).getLongitude() * 3600000D);
								k = 500;
							}
						}
					} else
					{
						k = (int)Math.max(Math.exp(24 - k) / Math.exp(23D) * 25000000D, 500D);
					}
					if(i == 0 && j == 0)
					{
						int ai[] = IntentParser.parseCoordinates(s1);
						if(ai != null)
						{
							j = ai[0];
							i = ai[1];
							k = 500;
						}
					}
					if(i != 0 || j != 0)
					{
						IntentParser.IntentData searchresult1 = new IntentParser.IntentData(j, i, k, s1, true, IntentParser.IntentDataPack.NavigateAction.values()[i1 - 1]);
						searchresult1.type = IntentParser.IntentData.Type.DESTINATION;
						searchresult1.selected = true;
						intentparseresult.addIntentData(Collections.singletonList(searchresult1));
					}
				}
			}
			if(hasRoute && !suppressOpen)
			{
				MapActivity mapActivity = MapActivity.instance;
				if(mapActivity != null && !mapActivity.isFinishing() && !mapActivity.isDestroyed())
				{
					final IntentParser.IntentDataPack route = intentparseresult;
					mapActivity.runOnUiThread(() -> mapActivity.onIntentParsed(route));
				}
				return;
			}
		} else
		if(intent.getScheme().compareTo("http") == 0 && intent.getData().toString().contains("openstreetmap"))
		{
			Uri uri1 = intent.getData();
			String s10 = uri1.getHost();
			if(s10 == null)
				searchresult = null;
			else
			if(s10.compareTo("www.openstreetmap.org") == 0)
			{
				String s11 = uri1.toString();
				int j2 = 1;
				if(s11.contains("&navigate=yes"))
				{
					s11 = s11.replace("&navigate=yes", "");
					j2 = 2;
				}
				String s12;
				try
				{
					s12 = s11.substring(s11.indexOf('=') + 1, s11.indexOf('&'));
					s12 = URLDecoder.decode(s12, "UTF-8");
				}
				catch(Exception exception)
				{
					exception.printStackTrace();
					s12 = "";
				}
				try
				{
					String s13 = s11.substring(s11.lastIndexOf('=') + 1);
					String as5[] = s13.split("/");
					if(as5.length == 3)
					{
						int j3 = Integer.parseInt(as5[0]);
						int k3 = (int)(Double.parseDouble(as5[1]) * 3600000D);
						int l3 = (int)(Double.parseDouble(as5[2]) * 3600000D);
						searchresult = new IntentParser.IntentData(l3, k3, j3, s12, true, IntentParser.IntentDataPack.NavigateAction.values()[j2 - 1]);
					} else
					{
						searchresult = null;
					}
				}
				catch(Exception exception1)
				{
					exception1.printStackTrace();
					searchresult = null;
				}
			} else
			{
				searchresult = null;
			}
		} else
		if(intent.getScheme().compareTo("http") == 0)
			searchresult = IntentParser.parseGoogleMapsUri(intent.getData(), MapActivity.instance.getString(R.string.it_dest));
		else
		if(intent.getScheme().compareTo("https") == 0)
			searchresult = IntentParser.parseGoogleMapsUri(intent.getData(), MapActivity.instance.getString(R.string.it_dest));
		else
			searchresult = null;
		java.util.List list1 = intentparseresult.items;
		if(list1.isEmpty() && searchresult != null)
			intentparseresult.addIntentData(Collections.singletonList(searchresult));
		if(list1 != null)
		{
			for(Object obj : list1)
			{
				IntentParser.IntentData searchresult2 = (IntentParser.IntentData)obj;
				if(searchresult2.name == null || searchresult2.name.length() == 0)
					searchresult2.name = (new StringBuilder()).append((float)searchresult2.latitude / 3600000F).append(",").append((float)searchresult2.longitude / 3600000F).toString();
			}

		}
		if(list1 != null && !list1.isEmpty())
		{
			for(Object obj : list1)
			{
				IntentParser.IntentData obj1 = (IntentParser.IntentData)obj;
				AppLogger.LOGGER.dump((new StringBuilder()).append("IntentParser::parseIntent - success:").append((float)obj1.latitude / 3600000F).append(",").append((float)obj1.longitude / 3600000F).toString());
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
		final IntentParser.IntentDataPack result = intentparseresult;
		(new Handler(Looper.getMainLooper())).post(() -> callback.onIntentParsed(result));
	}
}
