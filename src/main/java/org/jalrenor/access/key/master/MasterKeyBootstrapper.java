package org.jalrenor.access.key.master;

import com.jalrenor.sysconf.SysConfig;

import jakarta.annotation.Nonnull;

import java.io.File;
import java.util.Objects;
import java.util.Optional;

import org.jalrenor.access.key.master.exception.MasterKeyStorageException;
import org.jalrenor.access.key.master.status.MasterKeyStatus;
import org.jalrenor.security.common.KeyUtils;
import org.jalrenor.security.crypto.EncryptionWrapper;
import org.jalrenor.security.crypto.EncryptionWrapperFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MasterKeyBootstrapper {

    protected static final Logger log = LoggerFactory.getLogger(MasterKeyBootstrapper.class);
    protected static final long DEFAULT_WAIT_FOR_KEY_TIMEOUT = 60 * 1000;

    private final SysConfig sysConf;
    protected MasterKeyStorage masterKeyService;

    public MasterKeyBootstrapper(SysConfig sysConf) {
        this.sysConf = Objects.requireNonNull(sysConf, "System configuration cannot be null");
    }

    /**
     * Loads or generates the master key, validates it against the DB and sets it up
     */
    protected void handleMasterKey() {
        log.debug("Searching for Master key under home directory.");
        // try to extract master key's encryption wrapper
        EncryptionWrapper masterKeyWrapper = getOrGenerateMasterKeyWrapper();
        // If master key wrapper was not found, wait for some time, for the key to appear and try again
        if (masterKeyWrapper == null) {
            KeyUtils.waitForKey("master", getWaitForKeyTimeoutValue(), getMasterKeyFile());
            masterKeyWrapper = getOrGenerateMasterKeyWrapper();
        }

        log.debug("Master key found.");
        // validate that the DB already has the key inside (If the DB existed with an hidden key)
        MasterKeyStatus keyStatus = getKeyDetails(masterKeyWrapper);
        if (validateOrInsertKeyIfNeeded(keyStatus)) {
            log.debug("Master key validation/insertion succeeded.");
            saveAndSecureMasterKeyIfWasGenerated(masterKeyWrapper);
            // Populate the master key encryption wrapper
            setMasterKeyEncryptionWrapper(masterKeyWrapper);
        }
    }

    /**
     * Try to get master key, or generate a new master key if needed
     *
     * @return master key encryption wrapper or null, if needs to wait for the key
     * @throws IllegalStateException if unexpected error occurred
     */
    EncryptionWrapper getOrGenerateMasterKeyWrapper() {
        try {
            // get master key value from the system configuration
            Optional<String> masterKeyValue = getMasterKeyValue();

            if (masterKeyValue.isPresent()) {
                return EncryptionWrapperFactory.aesKeyWrapperFromString(masterKeyValue.get());
            } else if (sysConf.getBoolean("shared.security.masterKeyExternal", false)) {
                log.info("No master.key supplied. waiting for master key to be provided");
                return null;
            } else {
                log.info("No master.key supplied. Generating master.key");
                return generateNewMasterKey();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private MasterKeyStatus getKeyDetails(EncryptionWrapper masterKeyWrapper) {
        String serviceName = getServiceName();
        return new MasterKeyStatus(masterKeyWrapper.getFingerprint(), MasterKeyStatus.MasterKeyStatusEnum.on, serviceName, 0);
    }

    /**
     * Validates the fsKeyDetails against a key fingerprint database insertion. If it's a new setup database, insert
     * the new key's fingerprint to it. IF the database is already populated with a key's fingerprint, validate
     * them.
     *
     * @param fsKeyDetails details of the given key.
     * @return true if the key is valid or inserted successfully, false if the key was replaced manually in the DB.
     * @throws IllegalStateException if the key's fingerprint is different than the key in the DB.
     */
    private boolean validateOrInsertKeyIfNeeded(@Nonnull MasterKeyStatus fsKeyDetails) {
        MasterKeyStatus dbKeyInfo = masterKeyService.getMasterKeyInfo();
        boolean shouldVerifyAgainstDb = false;

        // Insert new key fingerprint or verify against db existing key fingerprint
        if (dbKeyInfo == null) {
            // If couldn't insert new key, then it's probably because the key was simultaneously inserted by another
            // instance - so verify that the key fingerprint equals the newly inserted key in the DB.
            try {
                log.debug("Attempting to insert key fingerprint into the DB.");
                masterKeyService.insertMasterKey(fsKeyDetails);
            } catch (MasterKeyStorageException e) {
                log.debug("Could not insert key fingerprint into the DB.", e);
                shouldVerifyAgainstDb = true;
            }
        } else {
            log.debug("DB already has master key associated.");
            shouldVerifyAgainstDb = true;
        }

        // Verifying key if needed
        return !shouldVerifyAgainstDb || verifyKeyAgainstDb(fsKeyDetails);
    }

    /**
     * Validates the given key from the database
     *
     * @return true if the key is valid. Otherwise, an exception is thrown, or false is returned after waiting for the
     * key and retrying the whole flow.
     * @throws IllegalStateException if DB key fingerprint compare has failed.
     */
    private boolean verifyKeyAgainstDb(MasterKeyStatus fsKeyDetails) {
        log.trace("Validating master key against the DB.");
        final String dbKeyIdentifier = fsKeyDetails.getKid();
        boolean sameKey = masterKeyService.isKeyExists(dbKeyIdentifier);

        if (!sameKey) {
            File masterKeyFile = getMasterKeyFile();
            if (!masterKeyFile.exists() && !masterKeyProvidedByParam()) {
                log.error("Found existing master key fingerprint in the DB, without master.key file. Please provide a master key file manually in '{}'.", getMasterKeyFile().getAbsolutePath());
                // In case the key is different than the DB - Wait for a bit and hope that the admin will replace it
                log.info("Waiting for 1 minute until the key is supplied manually...");
                KeyUtils.waitForKey("master", getWaitForKeyTimeoutValue(), getMasterKeyFile());
                // Retry the whole flow with the supplied key; this attempt reports failure
                handleMasterKey();
                return false;
            }
            // Dual bootstrap case - when the db already has a key but the master key file doesn't match it, fail the
            // instance startup.
            throw new IllegalStateException("Master key mismatch. The provided master.key file does't match the DB " +
                "fingerprint. Make sure your db.properties configurations are valid and the master key matches the DB" +
                " you are trying to connect to.");
        }

        return true;
    }

    /**
     * Set up the provided or generated master key - save to file if generated.
     *
     * @param masterKeyWrapper initialized master key's encryption wrapper.
     */
    private void saveAndSecureMasterKeyIfWasGenerated(EncryptionWrapper masterKeyWrapper) {
        File targetKeyFile = getMasterKeyFile();
        // check if the master key came from sys param.
        boolean keyProvidedByParam = masterKeyProvidedByParam();
        // save key if generated on the fly.
        if (!targetKeyFile.exists() && !keyProvidedByParam) { //no key file exists - save!
            log.info("Saving master.key to {}", targetKeyFile);
            KeyUtils.saveKeyToFile(targetKeyFile, masterKeyWrapper);
        }
    }

    private boolean masterKeyProvidedByParam() {
        return getMasterKeyValue().isPresent();
    }

    protected Optional<String> getMasterKeyValue() {
        return sysConf.helper().getMasterKey();
    }

    private File getMasterKeyFile() {
        return new File(sysConf.helper().getMasterKeyFile());
    }

    protected abstract long getWaitForKeyTimeoutValue();

    protected abstract void setMasterKeyEncryptionWrapper(EncryptionWrapper masterKeyWrapper);

    protected abstract EncryptionWrapper generateNewMasterKey();

    protected abstract String getServiceName();
}
