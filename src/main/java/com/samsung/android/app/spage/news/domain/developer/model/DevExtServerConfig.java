/*
 * Immutable wrapper around one ServerEnvironment choice for the account server. It compares that
 * value with == and hashes to 0 when it is null.
 */
package com.samsung.android.app.spage.news.domain.developer.model;

import com.samsung.android.app.spage.news.domain.common.entity.ServerEnvironment;

public final class DevExtServerConfig {
   public final ServerEnvironment accountServer;

   public DevExtServerConfig(ServerEnvironment accountServer) {
      this.accountServer = accountServer;
   }

   public final ServerEnvironment getAccountServer() {
      return this.accountServer;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof DevExtServerConfig)) {
         return false;
      }
      DevExtServerConfig config = (DevExtServerConfig) other;
      // Uses == rather than equals, so two configs match only when they hold the same
      // ServerEnvironment instance or both hold null.
      return this.accountServer == config.accountServer;
   }

   @Override
   public int hashCode() {
      int result;
      // The null check keeps hashCode from throwing when no environment was given.
      if (this.accountServer == null) {
         result = 0;
      } else {
         result = this.accountServer.hashCode();
      }

      return result;
   }

   @Override
   public String toString() {
      return "DevExtServerConfig(accountServer=" + this.accountServer + ")";
   }
}
