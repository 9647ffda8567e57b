/*
 * Runs the in-app purchase flow for the diamond packs through a Play Billing client, treating
 * every product as consumable. InitPurchase stores the activity, builds a hidden loader overlay
 * and connects; after a successful setup the details for PurchaseSkuDiam are queried and kept in
 * their returned order in mSkuDetailsList. StartPurchase shows the loader, records the
 * PurchaseData and sets IsPurchase once the flow is launched. onPurchasesUpdated then hides the
 * loader and passes the last purchase to HandlePurchase, which reports it, acknowledges it and
 * consumes it from the acknowledge callback. The empty on... methods are hooks a subclass can
 * override.
 */
package REMOVE_ADS;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.dorlario.okey.R;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utility.StaticHelper;
import utility.Utility;

public class PurchaseHelper_Diam implements PurchasesUpdatedListener {
	protected final String TAG = "__PurchaseHelper__";
	private ArrayList<String> mSkuList;
	protected Activity mActivity;
	private BillingClient mBillingClient;
	/**
	 * Details from the latest successful query; while null or empty StartPurchase does nothing.
	 */
	private List<ProductDetails> mSkuDetailsList;
	/**
	 * Ids queried by QuerySkuDetails and the default list for InitPurchase(activity, iscoin).
	 */
	public final String[] PurchaseSkuDiam = new String[]{"okeydiampack1", "okeydiampack2","okeydiampack3","okeydiampack4","okeydiampack5"};
	/**
	 * Set by StartPurchase and reported with the result, so it reflects the purchase started here
	 * rather than the product the store returned.
	 */
	private PurchaseData mPurchaseData;
	/**
	 * Raised after a flow is launched and cleared by the next handled result; results arriving
	 * while false are ignored.
	 */
	boolean IsPurchase = false;

	public PurchaseHelper_Diam() {
	}

	/**
	 * Consumes the purchase by token so the pack can be bought again; only the response is logged,
	 * with no retry on failure.
	 */
	private void ConsumePurchase(final String purchaseToken) {
		Log.d(TAG, "ConsumePurchase: ");

		ConsumeParams consumeParams =
				ConsumeParams.newBuilder()
						.setPurchaseToken(purchaseToken)
						.build();

		ConsumeResponseListener listener = new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String s) {
				Log.d(TAG, "onConsumeResponse: code  --->  " + billingResult.getResponseCode());
				Log.d(TAG, "onConsumeResponse: msg  --->  " + billingResult.getDebugMessage());
				Log.d(TAG, "purchaseToken: " + purchaseToken);
			}
		};

		mBillingClient.consumeAsync(consumeParams, listener);
	}

	/**
	 * Ignores any purchase not in PURCHASED state, so pending ones get no hook call,
	 * acknowledgement or consume. The hook gets the stored PurchaseData and the store's quantity
	 * before acknowledgement is even requested.
	 */
	private void HandlePurchase(final Purchase purchase) {
		Log.d(TAG, "HandlePurchase: ");
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			onPurchasesUpdated(mPurchaseData, purchase.getQuantity());

			// Consuming starts only once the acknowledge callback fires, whatever its result code,
			// so every purchased pack is acknowledged first and then consumed.
			AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
				@Override
				public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
					Log.d(TAG, "onAcknowledgePurchaseResponse: ");
					ConsumePurchase(purchase.getPurchaseToken());
				}
			};

			AcknowledgePurchaseParams acknowledgePurchaseParams =
					AcknowledgePurchaseParams.newBuilder()
							.setPurchaseToken(purchase.getPurchaseToken())
							.build();
			mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
		}
	}

	/**
	 * Closes the connection and clears the client; another InitPurchase is required before any
	 * further billing call. The null check lets repeated calls pass without effect.
	 */
	public void DestroyBillingClient() {
		Log.d(TAG, "DestroyBillingClient: ");
		if (mBillingClient != null) {
			Log.d(TAG, "DestroyBillingClient: ---------------->   ");
			mBillingClient.endConnection();
			mBillingClient = null;
		}
	}

	/**
	 * Queries every id in PurchaseSkuDiam as a one-time (INAPP) product; results arrive
	 * asynchronously in the listener below.
	 */
	private void QuerySkuDetails() {
		Log.d(TAG, "QuerySkuDetails: ");

		List<String> skuList = new ArrayList<>(Arrays.asList(PurchaseSkuDiam));

		ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();

		for (String detailsProduct : skuList) {
			products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(detailsProduct).setProductType(BillingClient.ProductType.INAPP).build());
		}

		QueryProductDetailsParams queryProductDetailsParams =
				QueryProductDetailsParams.newBuilder()
						.setProductList(products)
						.build();

		ProductDetailsResponseListener skuDetailsResponseListener = new ProductDetailsResponseListener() {
			public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
				// On a null list nothing is stored, so purchases stay blocked.
				if (skuDetailsList == null) {
					Log.d(TAG, "onSkuDetailsResponse: @NULL");
					return;
				}
				Log.d(TAG, "onSkuDetailsResponse: ---> billingResult[" + billingResult.getResponseCode() + "  |  " + billingResult.getDebugMessage() + "]");
				Log.d(TAG, "onSkuDetailsResponse: ---> skuDetailsList[" + skuDetailsList.toString() + "]");
				// Kept before the hook runs, so an override of onSkuDetailsResponse may start a
				// purchase straight away.
				mSkuDetailsList = skuDetailsList;
				onSkuDetailsResponse(mSkuDetailsList);
				Log.d(TAG, "onSkuDetailsResponse() called with: skuDetailsListCoins = [" + billingResult + "], skuDetailsList = [" + skuDetailsList + "]");
			}
		};

		mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, skuDetailsResponseListener);

	}


	public void InitPurchase(final Activity activity,String[] str) {
		this.InitPurchase(activity,str,true);
	}
	public void InitPurchase(final Activity activity,boolean iscoin) {
		this.InitPurchase(activity,PurchaseSkuDiam,iscoin);
	}

	/**
	 * mActivity must be set before InitLoaderFrame, which builds the overlay from it. A new client
	 * is built on each call with this object as purchase listener; details are queried only after
	 * an OK setup, and a disconnect is only logged.
	 */
	public void InitPurchase(final Activity activity,String[] str,boolean iscoin) {

		mActivity = activity;
		mSkuList = new ArrayList<>(Arrays.asList(str));

		InitLoaderFrame();

		Log.d(TAG, "InitPurchase: " + mSkuList.toString());

		mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();

		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				Log.d(TAG, "onBillingSetupFinished: ");
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					QuerySkuDetails();
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				Log.d(TAG, "onBillingServiceDisconnected: ");
			}
		});
	}

	/**
	 * Hook for ITEM_ALREADY_OWNED results; empty here.
	 */
	public void onPurchasesAlreadyOwned() {
	}

	/**
	 * The loader is hidden for every result, but only a result following this helper's own launch
	 * is handled; IsPurchase is cleared first so a repeated callback is dropped.
	 */
	@Override
	public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {

		hideLoader();

		if (!IsPurchase) {
			return;
		}

		IsPurchase = false;
		Log.d(TAG, "onPurchasesUpdated: ");
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && purchases.size()>0) {
			// Only the last purchase in the list is passed on.
			HandlePurchase(purchases.get(purchases.size()-1));
		} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
			onPurchasesAlreadyOwned();
		} else {
			Log.d(TAG, "onPurchasesUpdated: --->  ERROR");
			onPurchasesCanceled();
		}
	}

	/**
	 * Hook for a failed or cancelled flow; empty here.
	 */
	public void onPurchasesCanceled() {
	}

	/**
	 * Hook receiving the PurchaseData given to StartPurchase and the purchased quantity; empty
	 * here.
	 */
	public void onPurchasesUpdated(PurchaseData purchaseData, int quantity) {
	}

	/**
	 * Consumes every INAPP history record, with no product excluded; results are only logged.
	 */
	private void queryPurchaseHistory() {
		mBillingClient.queryPurchaseHistoryAsync(BillingClient.ProductType.INAPP, new PurchaseHistoryResponseListener() {
			@Override
			public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchasesList) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
						&& purchasesList != null) {
					for (int i=0;i<purchasesList.size();i++) {
						PurchaseHistoryRecord purchase=purchasesList.get(i);

						// Process the result.
						Log.d(TAG, "getPurchaseToken(): ----->>"+purchase.getPurchaseToken());
						ConsumeParams consumeParams =
								ConsumeParams.newBuilder()
										.setPurchaseToken(purchase.getPurchaseToken())
										.build();
						mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
							@Override
							public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
								Log.d(TAG, "onConsumeResponse: code" + billingResult.getResponseCode());
								Log.d(TAG, "onConsumeResponse: msg " + billingResult.getDebugMessage());
								Log.d(TAG, "purchaseToken: " + purchaseToken);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Hook receiving the queried details after each successful query; empty here.
	 */
	public void onSkuDetailsResponse(List<ProductDetails> skuDetailsList) {
	}


	/**
	 * The stored list is only checked for content; the product bought comes from data's
	 * ProductDetails.
	 */
	public void StartPurchase(PurchaseData data) {
		Log.d(TAG, "StartPurchase: ");
		if (mSkuDetailsList == null || mSkuDetailsList.size() == 0 || data == null || data.getSkuDetails() == null) {
			Log.d(TAG, "StartPurchase: @NULL");
			return;
		}

		showLoader();
		mPurchaseData = data;

		ImmutableList productDetailsParamsList =
				ImmutableList.of(
						BillingFlowParams.ProductDetailsParams.newBuilder()
								// retrieve a value for "productDetails" by calling queryProductDetailsAsync()
								.setProductDetails(data.getSkuDetails())
								.build()
				);

		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
				.setProductDetailsParamsList(productDetailsParamsList)
				.build();

		// The launch result is logged but not checked; IsPurchase is set regardless, so the next
		// callback counts as this purchase's result.
		BillingResult launchResult = mBillingClient.launchBillingFlow(mActivity, billingFlowParams);

		Log.d(TAG, "StartPurchaseFlow: ---------->" + launchResult);

		IsPurchase = true;
	}


	FrameLayout loaderFrame;

	/**
	 * Lays a match-parent overlay over the activity content with a square progress bar centred by
	 * gravity 17, hidden until showLoader runs.
	 */
	void InitLoaderFrame() {
		loaderFrame = new FrameLayout(mActivity);
		loaderFrame.setBackgroundColor(mActivity.getResources().getColor(R.color.winback));
		mActivity.addContentView(loaderFrame, new FrameLayout.LayoutParams(-1, -1));
		ProgressBar progressBar = new ProgressBar(mActivity);

		// Multiplication comes before the integer division; for example 720 * 50 / 720 yields 50
		// pixels.
		int iLSize = (StaticHelper.gameHeight * 50 / Utility.getScreenSize());

		loaderFrame.addView(progressBar, new FrameLayout.LayoutParams(iLSize, iLSize, 17));
		loaderFrame.setVisibility(View.GONE);
		// The empty listener makes the overlay clickable, so it swallows taps aimed at views under
		// it while visible.
		loaderFrame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			}
		});
	}

	void showLoader() {
		if (loaderFrame != null) {
			loaderFrame.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs on the main looper after a 500 ms delay, so any thread may call it and the overlay
	 * stays for half a second afterwards.
	 */
	public void hideLoader() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loaderFrame != null) {
					loaderFrame.setVisibility(View.GONE);
				}
			}
		},500);
	}
}
