var injectedJsInterface, injectedTagId; //jsInterfaceInjection //jsTagInjection
