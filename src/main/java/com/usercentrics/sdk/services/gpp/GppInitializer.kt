/*
 * Sets up and updates the US GPP sections held by a Gpp instance, choosing the national section 7
 * or the Florida section 13 from the user's location. initialize is the entry point: it clears
 * sections for non-US users, does nothing when signaling is off, sends restored sections to
 * migrateIfNeeded, and otherwise builds, configures and saves a new section. Field writes go
 * through helpers that switch on section.version, so they only write the field names of section 7
 * or 13. handleOptOut later rewrites the opt-out fields of the stored sections and saves once.
 */
package com.usercentrics.sdk.services.gpp

import com.usercentrics.sdk.errors.UsercentricsException
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.location.service.ILocationService
import com.usercentrics.sdk.v2.settings.data.CCPASettings
import com.usercentrics.sdk.v2.settings.data.MspaMode
import unnamed.GppSection

internal class GppInitializer(
    private val gppInstance: Gpp,
    private val locationService: ILocationService,
    private val logger: UsercentricsLogger
) {
    /**
     * Checks run in a fixed order: location, signaling flag, restored sections, then fresh
     * creation; hasGpc defaults to false, so callers without a GPC signal still get gpcApplied
     * set.
     */
    @Throws(UsercentricsException::class)
    fun initialize(mspa: CCPASettings?, newSignalingEnabled: Boolean, hasGpc: Boolean = false) {
        val location = locationService.getLocation()
        if (!location.isInUS) {
            logger.debug("GPP: User outside US (${location.countryCode}), no GPP sections")
            // Clears any sections already held before returning, so no earlier US section is kept
            // for a user outside the US.
            gppInstance.clear()
            return
        }
        if (!newSignalingEnabled) {
            logger.debug("GPP: Signaling disabled, using CCPA fallback")
            // Returns without clearing, so sections created earlier stay as they are while
            // signaling is off.
            return
        }
        val restored = gppInstance.getApplicableSections()
        // A non-empty id list means earlier state exists; it is migrated or refreshed instead of
        // rebuilt, which keeps the user's stored opt-out values.
        if (restored.isNotEmpty()) {
            logger.debug("GPP: Restored from storage with sections $restored")
            migrateIfNeeded(location, restored, mspa, hasGpc)
            return
        }
        val section = createSectionForLocation(location)
        // MSPA configuration runs before applyGpc because it rewrites SaleOptOut; in the other
        // order, the 1 forced by GPC would be overwritten by the MSPA default.
        applyMspaConfiguration(section, mspa)
        applyGpc(section, hasGpc)
        gppInstance.save()
        logger.debug("GPP: Initialized ${section.name} (section ${section.version}) for ${location.regionCode}")
    }

    /**
     * Examples: restored [13] with the user now outside Florida migrates 13 to 7; restored [7]
     * with the user in Florida migrates 7 to 13; [7] outside Florida or [13] in Florida only
     * refreshes MSPA flags and GPC. When both ids are present hasUsFl decides, so [7, 13]
     * refreshes 13 in Florida and migrates from 13 elsewhere.
     */
    @Throws(UsercentricsException::class)
    internal fun migrateIfNeeded(
        location: UsercentricsLocation,
        applicableSections: List<Int>,
        mspa: CCPASettings?,
        hasGpc: Boolean
    ) {
        // Section ids: 7 = US national, 13 = US Florida
        val hasUsNat = applicableSections.contains(7)
        val hasUsFl = applicableSections.contains(13)
        val isInFlorida = location.isInFlorida

        when {
            // Reached only when called directly with a non-US location; this branch clears and
            // does not save.
            !location.isInUS -> gppInstance.clear()
            (hasUsFl && !isInFlorida) || (hasUsNat && !hasUsFl && isInFlorida) -> {
                // A missing model or a source section that is not a GppSection ends migration with
                // nothing changed.
                val currentModel = gppInstance.getGppModel() ?: return
                val sourceSectionId = if (hasUsFl) 13 else 7
                val oldSection = currentModel.getSection(sourceSectionId) as? GppSection ?: return

                // Values are read while the old section is still in the current model, ahead of
                // clear(); a missing or non-Int field falls back to 0.
                val preservedSaleOptOut = oldSection.getField("SaleOptOut") as? Int ?: 0
                val preservedTaOptOut = oldSection.getField("TargetedAdvertisingOptOut") as? Int ?: 0
                val preservedGpc = oldSection.gpcEnabled

                gppInstance.clear()
                val newSection = createSectionForLocation(location)
                // applyMspaConfiguration resets the opt-out fields, so the preserved values must
                // be written after it.
                applyMspaConfiguration(newSection, mspa)

                val mspaServiceProviderMode = newSection.getField("MspaServiceProviderMode") as? Int ?: 0
                // In service-provider mode 1 the configuration has set the opt-out fields to 0 and
                // they stay 0; any other mode gets the preserved values.
                if (mspaServiceProviderMode != 1) {
                    newSection.setField(preservedSaleOptOut, "SaleOptOut")
                    newSection.setField(preservedTaOptOut, "TargetedAdvertisingOptOut")
                    // setOptOutFields writes no SharingOptOut for section 13, so moving from 13 to
                    // 7 fills it from SaleOptOut, e.g. a preserved SaleOptOut of 1 gives
                    // SharingOptOut 1.
                    if (newSection.version == 7 && hasUsFl) {
                        newSection.setField(preservedSaleOptOut, "SharingOptOut")
                    }
                }

                // GPC stays on if the old section had it or the caller reports it now.
                applyGpc(newSection, preservedGpc || hasGpc)
                gppInstance.save()
                logger.debug("GPP: Migrated from section $sourceSectionId to ${newSection.version}")
            }
            else -> {
                val currentModel = gppInstance.getGppModel() ?: return
                val targetId = if (hasUsFl) 13 else 7
                val section = currentModel.getSection(targetId) as? GppSection ?: return
                // applyMspaFlags changes only the three MSPA fields, so stored opt-out, notice and
                // fixed fields survive the refresh.
                applyMspaFlags(section, mspa)
                applyGpc(section, hasGpc)
                gppInstance.save()
            }
        }
    }

    /**
     * Writes 1 when opted out and 2 otherwise into each GppSection of the current model, then
     * saves once after the loop; with no model it returns without saving.
     */
    fun handleOptOut(isOptedOut: Boolean) {
        val currentModel = gppInstance.getGppModel() ?: return
        for (sectionId in currentModel.getSectionIds()) {
            val section = currentModel.getSection(sectionId) as? GppSection ?: continue

            val mspaServiceProviderMode = section.getField("MspaServiceProviderMode") as? Int ?: 0
            // Sections in service-provider mode keep their opt-out fields untouched.
            if (mspaServiceProviderMode == 1) {
                logger.debug("GPP: Service provider mode active, opt-out not applicable for ${section.name}")
                continue
            }

            val value = if (isOptedOut) 1 else 2

            // Ids other than 7 and 13 get no opt-out writes but still reach the GPC step below.
            when (sectionId) {
                7 -> {
                    section.setField(value, "SaleOptOut")
                    section.setField(value, "SharingOptOut")
                    section.setField(value, "TargetedAdvertisingOptOut")
                }
                13 -> {
                    section.setField(value, "SaleOptOut")
                    section.setField(value, "TargetedAdvertisingOptOut")
                }
            }

            // Opting in writes 2, which GPC precedence turns back into 1 for SaleOptOut when
            // gpcEnabled is set; opting out already writes 1, so the step is skipped.
            if (!isOptedOut) {
                applyGpcPrecedence(section)
            }
        }

        gppInstance.save()
    }

    /**
     * Florida gets section 13 and every other location gets section 7; isInUS is not checked here,
     * so callers check it first.
     */
    @Throws(UsercentricsException::class)
    private fun createSectionForLocation(location: UsercentricsLocation): GppSection {
        return if (location.isInFlorida) {
            gppInstance.createUsFlSection()
        } else {
            gppInstance.createUsNatSection()
        }
    }

    /**
     * gpcApplied is set to true whether or not GPC is present; precedence runs only when hasGpc is
     * true.
     */
    private fun applyGpc(section: GppSection, hasGpc: Boolean) {
        section.gpcEnabled = hasGpc
        section.gpcApplied = true
        if (hasGpc) {
            applyGpcPrecedence(section)
        }
    }

    /**
     * Only SaleOptOut is forced, and only from 2 to 1 while gpcEnabled is set; values of 0 or 1
     * stay as they are.
     */
    private fun applyGpcPrecedence(section: GppSection) {
        if (section.gpcEnabled && section.getField("SaleOptOut") == 2) {
            section.setField(1, "SaleOptOut")
        }
    }

    /**
     * Null settings and non-covered transactions produce the same values as
     * applyDefaultOptOutBannerValues; covered transactions set MspaCoveredTransaction to 1 and
     * take the modes from mspaMode. Example: SERVICE_PROVIDER on section 7 sets the modes to 1 and
     * 2, the three opt-outs to 0 and the notices to 0.
     */
    private fun applyMspaConfiguration(section: GppSection, mspa: CCPASettings?) {
        if (mspa == null) {
            applyDefaultOptOutBannerValues(section)
            return
        }

        if (!mspa.mspaCoveredTransaction) {
            section.setField(2, "MspaCoveredTransaction")
            section.setField(0, "MspaServiceProviderMode")
            section.setField(0, "MspaOptOutOptionMode")
            setOptOutFields(section, 2)
            setNoticeFields(section, 1)
            applyFixedFields(section)
            applyVersion(section)
            return
        }

        section.setField(1, "MspaCoveredTransaction")

        when (mspa.mspaMode) {
            MspaMode.SERVICE_PROVIDER -> {
                section.setField(1, "MspaServiceProviderMode")
                section.setField(2, "MspaOptOutOptionMode")
                setOptOutFields(section, 0)
                setNoticeFields(section, 0)
            }
            MspaMode.OPT_OUT_OPTION -> {
                section.setField(2, "MspaServiceProviderMode")
                section.setField(1, "MspaOptOutOptionMode")
                setOptOutFields(section, 2)
                setNoticeFields(section, 1)
            }
            MspaMode.NOT_APPLICABLE -> {
                section.setField(0, "MspaServiceProviderMode")
                section.setField(0, "MspaOptOutOptionMode")
                applyDefaultOptOutBannerValues(section)
            }
            null -> {
                section.setField(0, "MspaServiceProviderMode")
                section.setField(0, "MspaOptOutOptionMode")
                applyDefaultOptOutBannerValues(section)
            }
        }
        applyFixedFields(section)
        applyVersion(section)
    }

    /**
     * Fills a complete section by itself, including fixed fields and Version, for callers that
     * have no usable MSPA mode.
     */
    private fun applyDefaultOptOutBannerValues(section: GppSection) {
        section.setField(2, "MspaCoveredTransaction")
        section.setField(0, "MspaServiceProviderMode")
        section.setField(0, "MspaOptOutOptionMode")
        setOptOutFields(section, 2)
        setNoticeFields(section, 1)
        applyFixedFields(section)
        applyVersion(section)
    }

    /**
     * Writes three opt-out fields for section 7 and two for section 13; other versions are left
     * unchanged.
     */
    private fun setOptOutFields(section: GppSection, value: Int) {
        when (section.version) {
            7 -> {
                section.setField(value, "SaleOptOut")
                section.setField(value, "SharingOptOut")
                section.setField(value, "TargetedAdvertisingOptOut")
            }
            13 -> {
                section.setField(value, "SaleOptOut")
                section.setField(value, "TargetedAdvertisingOptOut")
            }
        }
    }

    /**
     * noticeValue sets the main notices, while the two sensitive-data notices of section 7 are
     * always written as 0.
     */
    private fun setNoticeFields(section: GppSection, noticeValue: Int) {
        when (section.version) {
            7 -> {
                section.setField(noticeValue, "SharingNotice")
                section.setField(noticeValue, "SaleOptOutNotice")
                section.setField(noticeValue, "SharingOptOutNotice")
                section.setField(noticeValue, "TargetedAdvertisingOptOutNotice")
                section.setField(0, "SensitiveDataProcessingOptOutNotice")
                section.setField(0, "SensitiveDataLimitUseNotice")
            }
            13 -> {
                section.setField(noticeValue, "ProcessingNotice")
                section.setField(noticeValue, "SaleOptOutNotice")
                section.setField(noticeValue, "TargetedAdvertisingOptOutNotice")
            }
        }
    }

    /**
     * Each call creates new zero-filled lists, 16 entries for section 7 and 8 for section 13, so
     * no two sections share a list instance.
     */
    private fun applyFixedFields(section: GppSection) {
        when (section.version) {
            7 -> {
                section.setField(
                    MutableList(16) { 0 },
                    "SensitiveDataProcessing"
                )
                section.setField(
                    MutableList(3) { 0 },
                    "KnownChildSensitiveDataConsents"
                )
                section.setField(0, "PersonalDataConsents")
            }
            13 -> {
                section.setField(
                    MutableList(8) { 0 },
                    "SensitiveDataProcessing"
                )
                section.setField(
                    MutableList(3) { 0 },
                    "KnownChildSensitiveDataConsents"
                )
                section.setField(0, "AdditionalDataProcessingConsent")
            }
        }
    }

    /**
     * Uses the same MSPA mapping as applyMspaConfiguration but only for the three MSPA fields, so
     * restored sections are refreshed without touching opt-outs.
     */
    private fun applyMspaFlags(section: GppSection, mspa: CCPASettings?) {
        if (mspa == null) {
            section.setField(2, "MspaCoveredTransaction")
            section.setField(0, "MspaServiceProviderMode")
            section.setField(0, "MspaOptOutOptionMode")
            return
        }

        if (!mspa.mspaCoveredTransaction) {
            section.setField(2, "MspaCoveredTransaction")
            section.setField(0, "MspaServiceProviderMode")
            section.setField(0, "MspaOptOutOptionMode")
            return
        }

        section.setField(1, "MspaCoveredTransaction")

        when (mspa.mspaMode) {
            MspaMode.SERVICE_PROVIDER -> {
                section.setField(1, "MspaServiceProviderMode")
                section.setField(2, "MspaOptOutOptionMode")
            }
            MspaMode.OPT_OUT_OPTION -> {
                section.setField(2, "MspaServiceProviderMode")
                section.setField(1, "MspaOptOutOptionMode")
            }
            MspaMode.NOT_APPLICABLE -> {
                section.setField(0, "MspaServiceProviderMode")
                section.setField(0, "MspaOptOutOptionMode")
            }
            null -> {
                section.setField(0, "MspaServiceProviderMode")
                section.setField(0, "MspaOptOutOptionMode")
            }
        }
    }

    /**
     * The Version value depends on the section: section 7 gets 2 and section 13 gets 1.
     */
    private fun applyVersion(section: GppSection) {
        when (section.version) {
            7 -> section.setField(
                2,
                "Version"
            )

            13 -> section.setField(
                1,
                "Version"
            )
        }
    }
}
