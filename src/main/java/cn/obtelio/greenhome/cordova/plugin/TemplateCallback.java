/*
 * Finishes a getDeviceProperty reply when the template detail is needed. It merges the fetched
 * detail's keys with the template's keys and writes the detail into the reply. It then records the
 * keys through the PropertyCallback's service and sends the reply filtered by accessMode. Errors
 * reply with an empty string.
 */
package cn.obtelio.greenhome.cordova.plugin;

import android.text.TextUtils;

import cn.obtelio.greenhomelib.gen.GHIrTemplatesDetail;
import cn.obtelio.greenhomelib.gen.GHKeyItem;
import cn.obtelio.greenhomelib.gen.GHTemplateItem;
import cn.obtelio.greenhomelib.gen.GHTemplatedKeys;
import cn.obtelio.greenhomelib.gen.Saas_deviceKt;
import cn.obtelio.greenhomelib.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class TemplateCallback implements Observer<GHIrTemplatesDetail> {
    public final GHTemplateItem template;
    public final JSONObject reply;
    public final PropertyCallback owner;

    public TemplateCallback(PropertyCallback owner, GHTemplateItem template, JSONObject reply) {
        this.owner = owner;
        this.template = template;
        this.reply = reply;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(GHIrTemplatesDetail irTemplatesDetail) {
        try {
            GHTemplatedKeys[] templatedKeys = irTemplatesDetail.getKeys();
            // Null detail keys only empty the template's keys; merging runs only when the detail
            // has keys and the template's keys are not null, and otherwise the detail is encoded
            // as fetched.
            if (templatedKeys == null) {
                template.setKeys(new GHKeyItem[0]);
            } else if (templatedKeys.length > 0 && template.getKeys() != null) {
                List<GHTemplatedKeys> keys = new ArrayList<>();
                // First, each detail key whose id matches some template key is kept in detail
                // order, added once because of the break; detail keys with no match are dropped.
                for (GHTemplatedKeys detailKey : templatedKeys) {
                    for (GHKeyItem key : template.getKeys()) {
                        if (detailKey.getKeyId().equals(key.getKeyId())) {
                            keys.add(detailKey);
                            break;
                        }
                    }
                }
                // Then each template key with a non-empty name is appended as a new entry built
                // from its name and id, e.g. detail ids 1, 2, 3 with template key 2 unnamed and
                // key 9 named Fan give detail key 2 followed by a Fan entry for id 9.
                for (GHKeyItem key : template.getKeys()) {
                    if (!TextUtils.isEmpty(key.getKeyName())) {
                        keys.add(new GHTemplatedKeys(key.getKeyName(), key.getKeyId(), key.getKeyName()));
                    }
                }
                GHTemplatedKeys[] newArray = new GHTemplatedKeys[keys.size()];
                keys.toArray(newArray);
                irTemplatesDetail.setKeys(newArray);
            }
            reply.put("template", Saas_deviceKt.encodeGHIrTemplatesDetail(JsonUtil.Companion, irTemplatesDetail));
            // Custom keys go into the service's map under address plus keyId; other templates are
            // saved from the encoded template JSON.
            if ("Custom".equals(template.getTemplateId())) {
                for (GHTemplatedKeys key : templatedKeys) {
                    owner.service.getDeviceManagerMap().put(owner.address + key.getKeyId(), key.getKeyName());
                }
            } else {
                owner.service.saveDeviceKeys(owner.address, reply.getJSONObject("template"));
            }
            owner.callbackContext.success(owner.service.filterProperties(reply.toString(), owner.accessMode));
        } catch (Exception e) {
            // Any exception is printed and the page gets an empty string through success.
            e.printStackTrace();
            owner.callbackContext.success("");
        }
    }

    @Override
    public void onError(Throwable e) {
        owner.callbackContext.success("");
    }

    @Override
    public void onComplete() {

    }
}
