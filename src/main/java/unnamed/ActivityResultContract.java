/*
 * Implements four activity-result contracts chosen by kind: opening documents of given MIME types,
 * picking images or videos, requesting one permission, and passing a caller-built Intent through.
 * For each kind, createKey may answer without launching, createIntent builds the Intent to launch,
 * and parseResult turns the returned code and data into the result. Of the kinds with their own
 * branch, only the permission kind can answer early.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class ActivityResultContract extends IconLibrary {

    /**
     * 0 opens documents, 1 picks media, 2 requests a permission, and any other value passes an
     * Intent through.
     */
    public final byte kind;

    public ActivityResultContract(byte kind) {
        this.kind = kind;
    }

    @Override
    public final SnapshotKey createKey(Context context, Object unit) {
        switch (this.kind) {
            // Document and media picks never get an early answer; the getClass call only rejects a
            // null or wrongly typed input.
            case 0:
                SnapshotKey input = null;
                ((String[]) unit).getClass();
                return input;
            case 1:
                SnapshotKey input2 = null;
                ((PickerRequest) unit).getClass();
                return input2;
            case 2:
                unit.getClass();
                // A result of 0 from checkPermission means granted, so an already granted
                // permission returns a key and skips the launch; otherwise null lets the request
                // launch.
                return Layouts.checkPermission(context, (String) unit) == 0 ? new SnapshotKey((byte) 21) : null;
            default:
                return super.createKey(context, unit);
        }
    }

    @Override
    public final Object parseResult(Intent intent, int unit) {
        List collected;
        Uri resultUri = null;
        int positive = 0;
        switch (this.kind) {
            case 0:
                // Any result code other than RESULT_OK yields null, even when data is attached.
                Intent data = Activity.RESULT_OK == unit ? intent : null;
                if (data != null) {
                    resultUri = data.getData();
                }
                return resultUri;
            case 1:
                Intent data0 = Activity.RESULT_OK == unit ? intent : null;
                if (data0 != null) {
                    Uri uri0 = data0.getData();
                    if (uri0 == null) {
                        // With no single uri, the uris from the clip data are gathered in a
                        // LinkedHashSet, which drops duplicates and keeps first-seen order. The
                        // first of them is returned, or null when there are none.
                        LinkedHashSet uris = new LinkedHashSet();
                        Uri data1 = intent.getData();
                        if (data1 != null) {
                            uris.add(data1);
                        }
                        ClipData clipData = intent.getClipData();
                        if (clipData != null) {
                            int itemCount = clipData.getItemCount();
                            for (int index = 0; index < itemCount; index++) {
                                Uri itemUri = clipData.getItemAt(index).getUri();
                                if (itemUri != null) {
                                    uris.add(itemUri);
                                }
                            }
                            collected = new ArrayList(uris);
                        } else {
                            if (uris.isEmpty()) {
                                collected = EmptyLists.EMPTY;
                            } else {
                                collected = new ArrayList(uris);
                            }
                        }
                        resultUri = (Uri) CollectionUtils.firstOrNull(collected);
                    } else {
                        resultUri = uri0;
                    }
                }
                return resultUri;
            case 2:
                Boolean result = null;
                if (intent != null && unit == Activity.RESULT_OK) {
                    int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
                    if (grantResults != null) {
                        for (int grantResult : grantResults) {
                            // 0 is the granted code and any single grant counts, so results of -1
                            // and 0 give true, while a missing array or only -1 gives false.
                            if (grantResult == 0) {
                                positive = 1;
                                break;
                            }
                        }
                    }
                    result = Boolean.valueOf(positive != 0);
                } else {
                    // A cancelled request or a missing intent reports false rather than null.
                    result = Boolean.FALSE;
                }
                return result;
            default:
                // Other kinds return the raw code and intent unparsed.
                return new ContractResult(intent, unit);
        }
    }

    @Override
    public final Intent createIntent(Context context, Object unit) {
        switch (this.kind) {
            case 0:
                unit.getClass();
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT").putExtra("android.intent.extra.MIME_TYPES", (String[]) unit).setType("*/*");
                intent.getClass();
                return intent;
            case 1:
                Intent input = null;
                ((PickerRequest) unit).getClass();
                // The system photo picker action is used on SDK 33 and up, or on SDK 30 and up
                // when the extension version is at least 2.
                if (Build.VERSION.SDK_INT >= 33 || (Build.VERSION.SDK_INT >= 30 && Extensions.getVersion() >= 2)) {
                    Intent intent0 = new Intent("android.provider.action.PICK_IMAGES");
                    intent0.setType(ModifierUtils.toMimeType(((PickerRequest) unit).mediaType));
                    ((PickerRequest) unit).tab.getClass();
                    intent0.putExtra("android.provider.extra.PICK_IMAGES_LAUNCH_TAB", 1);
                    input = intent0;
                } else if (context.getPackageManager().resolveActivity(new Intent("androidx.activity.result.contract.action.PICK_IMAGES"), 1114112) != null) {
                    // Reached when some app handles the fallback pick action; that app is looked
                    // up again and targeted by its package and class name.
                    ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(new Intent("androidx.activity.result.contract.action.PICK_IMAGES"), 1114112);
                    if (resolveInfo != null) {
                        ActivityInfo activityInfo = resolveInfo.activityInfo;
                        Intent intent1 = new Intent("androidx.activity.result.contract.action.PICK_IMAGES");
                        intent1.setClassName(activityInfo.applicationInfo.packageName, activityInfo.name);
                        intent1.setType(ModifierUtils.toMimeType(((PickerRequest) unit).mediaType));
                        ((PickerRequest) unit).tab.getClass();
                        intent1.putExtra("androidx.activity.result.contract.extra.PICK_IMAGES_LAUNCH_TAB", 1);
                        input = intent1;
                    } else {
                        // If the second lookup finds nothing, a warning is logged and null is
                        // returned.
                        Logger.warn("Required value was null.");
                    }
                } else {
                    Intent intent2 = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent2.setType(ModifierUtils.toMimeType(((PickerRequest) unit).mediaType));
                    // When the media type maps to no MIME type, the picker opens on all files and
                    // is then limited to images and videos.
                    if (intent2.getType() == null) {
                        intent2.setType("*/*");
                        intent2.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/*", "video/*"});
                    }
                    input = intent2;
                }
                return input;
            case 2:
                // The permission is wrapped in a one-element array, and parseResult reads grant
                // results for that array.
                Intent intent3 = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", new String[]{(String) unit});
                intent3.getClass();
                return intent3;
            default:
                // The default kind expects the input to be an Intent already and returns it
                // unchanged.
                unit.getClass();
                return (Intent) unit;
        }
    }
}
