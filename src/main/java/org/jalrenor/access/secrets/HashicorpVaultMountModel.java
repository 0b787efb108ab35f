package org.jalrenor.access.secrets;

import lombok.Builder;
import lombok.Value;

import org.jalrenor.client.vault.hashicorp.HashicorpSecretEngineEnum;

/**
 * A vault mount: its path and secret engine.
 */
@Value
@Builder
public class HashicorpVaultMountModel {
    String path;
    HashicorpSecretEngineEnum type;
}
