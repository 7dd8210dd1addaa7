package com.garnovex.bingolove.resources;

public final class R {
   private R() {}

   public static final class string {
      public static final int facebook_app_id = 0x7f0b0051;
      public static final int package_name_xml_key = 0x7f0b0053;

      private string() {}
   }
}
