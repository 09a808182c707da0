/*
 * Builds a Gson exclusion strategy that drops any field whose "entity.field" name appears in the
 * configured blocked-field list. It maps Java class and field names to their serialized forms so
 * that list entries match the JSON keys.
 */
package com.samsung.android.mas.internal.adrequest.request.jsonfilter;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.samsung.android.mas.internal.configuration.AdConfigLoader;

import java.util.List;
import java.util.Locale;

public class JsonFieldFilterFactory implements JsonFilterFactory
{
   @Override
   public ExclusionStrategy createExclusionStrategy()
   {

      return new ExclusionStrategy() {
         @Override
         public boolean shouldSkipField(FieldAttributes f) {
            // The list is read again for every field checked, so a configuration change applies to
            // the next serialization.
            List<String> whitelist = AdConfigLoader.getInstance().getBlockedFields();

            if (whitelist == null || whitelist.isEmpty()) {
               return false;
            }

            // For example, Device.ip becomes "device.ip", and the nativeObject field of Impression
            // becomes "imp.native".
            String entity = f.getDeclaringClass().getSimpleName().toLowerCase(Locale.US);
            String field = f.getName();
            if ("impression".equals(entity)) {
               entity = "imp";
            }
            // The Java field cannot be named "long", so "lon" is mapped back to its serialized name.
            if ("lon".equals(field)) {
               field = "long";
            }

            if ("nativeObject".equals(field)) {
               field = "native";
            }

            String entityPair = entity + "." + field;

            return whitelist.contains(entityPair);

         }

         @Override
         public boolean shouldSkipClass(Class<?> clazz) {
            // Whole classes are never skipped; blocking works only field by field.
            return false;
         }

      };
   }
}
